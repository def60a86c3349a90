/*
 * Response bean holding an id and a name, which the two-argument constructor sets together.
 */
package com.ralrinex.msx.util.Bean;

public class BaseIdNameBean extends BaseBean
{
    public String id;
    public String name; 
    
	public BaseIdNameBean(){
	}
	public BaseIdNameBean(String _id, String _name) {
		this.id = _id;
		this.name = _name;
	}
}
