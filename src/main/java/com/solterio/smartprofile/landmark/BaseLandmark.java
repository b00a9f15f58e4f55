/*
 * Plain landmark value holding a name, a location and int codes for ring, vibrate and sensitivity,
 * in public fields that SQLLiteLandmarkDataProvider fills directly. isMatch decides whether a
 * current location belongs to this landmark by letting the stored location compare itself with it.
 */
package com.solterio.smartprofile.landmark;

import com.solterio.smartprofile.location.ILocationDescriptor;

public class BaseLandmark implements ILandmark {

	private static final long serialVersionUID = -3743187487098326920L;
	public String Name;
	public ILocationDescriptor LandmarkLocation;
	public int RingOperationType;
	public int VibrateOperationType;
	public int SensitivityType;

	public BaseLandmark() {
	}

	@Override
	public String getName() {
		return this.Name;
	}

	@Override
	public ILocationDescriptor getLandmarkLocation() {
		return this.LandmarkLocation;
	}

	@Override
	public void setLandmarkLocation(ILocationDescriptor location) {
		// A null argument is ignored, and the current location is kept.
		if(null != location)
		{
			this.LandmarkLocation = location;
		}
	}

	@Override
	public int getSensitivityType() {
		return this.SensitivityType;
	}

	@Override
	public int getRingOperationType() {
		return this.RingOperationType;
	}

	@Override
	public int getVibrateOperationType() {
		return this.VibrateOperationType;
	}

	@Override
	public boolean isMatch(ILocationDescriptor currentLocation) {
		// Expects LandmarkLocation to be set, and the stored location is the receiver.
		return getLandmarkLocation().isSamePlace(currentLocation,
				getSensitivityType());
	}
}
