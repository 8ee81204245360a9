/*
 * Class with no fields or methods, so only its type can tell it apart.
 */
package com.torlavia.partybuild.event;

public class Version {
}
