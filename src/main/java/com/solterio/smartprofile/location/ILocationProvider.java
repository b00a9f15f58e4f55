package com.solterio.smartprofile.location;

public interface ILocationProvider {	
	/**
	 * return current position
	 * 
	 * @return null if cannot retrieve current location
	 */
	ILocationDescriptor getCurrentLocation();
}
