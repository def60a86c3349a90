/*
 * Serializable id and name pair; the no-argument constructor leaves both null, the other assigns
 * them directly.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;

public class IdNameBean implements Serializable {
    private static final long serialVersionUID = -2617626001006484909L;

    public String id;
    public String name;

    public IdNameBean() {
    }

    public IdNameBean(String _id, String _name) {
        id = _id;
        name = _name;
    }
}
