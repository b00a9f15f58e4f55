package com.solterio.smartprofile.location;

import java.io.Serializable;

public interface ILocationDescriptor extends Serializable{
	/**
	 * check if current location is same to parameter
	 * 
	 * @param target
	 * @param sensitivityType
	 * @return
	 * @throws IllegalArgumentException
	 */
	public boolean isSamePlace(ILocationDescriptor target, int sensitivityType)
			throws IllegalArgumentException;

	/**
	 * convert current location to string
	 * 
	 * @return
	 */
	public String toLocationString();

	/**
	 * initial from string
	 * 
	 * @param source
	 * @return
	 * @throws IllegalArgumentException
	 */
	public boolean fromLocationString(String source)
			throws IllegalArgumentException;

	public String getRaw();
	
	public boolean IsNA();
}
