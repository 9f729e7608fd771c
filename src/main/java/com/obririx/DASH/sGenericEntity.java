/*
 * Entity with an id and an area allocated at construction.
 */
package com.obririx.DASH;

class sGenericEntity
{
	public AEERect area = new AEERect();
	
	public int id;

	public sGenericEntity()
	{
	}
}
