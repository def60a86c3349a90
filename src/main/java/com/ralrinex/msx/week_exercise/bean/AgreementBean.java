/*
 * BaseBean subclass carrying a single serviceProtocol string field.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class AgreementBean extends BaseBean {

	public String serviceProtocol;

}
