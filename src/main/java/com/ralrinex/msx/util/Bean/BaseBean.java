/*
 * Common response base carrying an ok flag and server time.
 */
package com.ralrinex.msx.util.Bean;

import java.io.Serializable;

public class BaseBean implements Serializable
{

    public boolean ok;
    public long serverTime;
}
