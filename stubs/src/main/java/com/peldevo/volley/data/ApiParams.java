/*
 * Small replacement for the maker's missing Volley helper module (com.peldevo.volley.data):
 * post parameters, the same as the app's own com.ralrinex.msx.volley.ApiParams, with with()
 * returning this type so calls chain.
 */
package com.peldevo.volley.data;

public class ApiParams extends com.ralrinex.msx.volley.ApiParams {

    private static final long serialVersionUID = 1L;

    @Override
    public ApiParams with(String key, String value) {
        super.with(key, value);
        return this;
    }
}
