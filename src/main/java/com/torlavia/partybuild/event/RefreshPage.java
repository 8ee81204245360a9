/*
 * Event that carries a page number, such as Constant.HOME_PAGE; the number cannot change once the
 * event is built.
 */
package com.torlavia.partybuild.event;

public class RefreshPage {
    private int page;

    public RefreshPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
