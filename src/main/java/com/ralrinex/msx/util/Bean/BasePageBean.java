/*
 * Response bean adding paging state: current page, a more-available flag and the next page number.
 */
package com.ralrinex.msx.util.Bean;

public class BasePageBean extends BaseBean {
    private static final long serialVersionUID = 1324583623808214920L;
    public int currentPage;
    public boolean hasMore;
    public int nextPageNum;
}
