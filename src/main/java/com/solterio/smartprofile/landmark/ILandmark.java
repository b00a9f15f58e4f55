package com.solterio.smartprofile.landmark;

import com.solterio.smartprofile.location.ILocationDescriptor;

import java.io.Serializable;

public interface ILandmark extends Serializable {
	/**
	 * get name of landmark
	 * @return
	 */
	public String getName();

	/**
	 * Get landmark location
	 * @return
	 */
	public ILocationDescriptor getLandmarkLocation();
	
	public void setLandmarkLocation(ILocationDescriptor location);

	/**
	 * The type of sensitive
	 * @see com.solterio.smartprofile.location.SensitivityType
	 * @return low/middle/high
	 */
	public int getSensitivityType();

	/**
	 * operation being take while enter
	 * @see OperateType
	 * @return is turn on/off/disable ringer 
	 */
	public int getRingOperationType();

	/**
	 * operation being take while enter
	 * @see OperateType
	 * @return is turn on/off/disable vibrate 
	 */
	public int getVibrateOperationType();

	public boolean isMatch(ILocationDescriptor currentLocation);
}
