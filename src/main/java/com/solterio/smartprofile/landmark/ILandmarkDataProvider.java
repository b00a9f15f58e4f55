/*
 * Contract for storing landmarks keyed by name: look one up, list them all, save one, or remove
 * one.
 */
package com.solterio.smartprofile.landmark;

import java.util.List;

public interface ILandmarkDataProvider {
	public ILandmark queryLandmarkByName(String name);

	public List<ILandmark> getLandmarks();

	public boolean saveLandmark(ILandmark landmark);
	
	public boolean removeLandmark(String name);
}
