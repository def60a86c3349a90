/*
 * Pairs one audio ID with its URL for audioItemList fields.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class AudioItemList extends BaseBean {
    //大题音频ID
    public String audioId;

    //大题音频URL
    public String audioUrl;
}
