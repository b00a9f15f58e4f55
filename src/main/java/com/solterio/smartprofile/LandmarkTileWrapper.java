package com.solterio.smartprofile;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solterio.smartprofile.landmark.ILandmark;

/**
 * 地标信息的瓷片。
 * 
 */
public class LandmarkTileWrapper {
	/**
	 * 地标的名称。
	 */
	public TextView txtLandmark;
	/**
	 * 震动图标。
	 */
	public ImageView imageVibrate;

	/**
	 * 响铃图标。
	 */
	public ImageView imageRing;

	/**
	 * 距离信息。
	 */
	public TextView txtDistance;


	/**
	 * 瓷片的背景色部件。
	 */
	public RelativeLayout tileLayout;
	/**
	 * 此地标的实例。
	 */
	public ILandmark Landmark;
}
