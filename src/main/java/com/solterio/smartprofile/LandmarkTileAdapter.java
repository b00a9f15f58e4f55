/*
 * Feeds a GridView with one tile per landmark plus a trailing "add" tile, and marks which landmark
 * matches the current Wi-Fi location. The constructor appends a null entry to the caller's list,
 * so getCount includes the add slot, and getView inflates the add layout for that null position.
 * For real landmarks, getView inflates a fresh tile and keeps its child views in a
 * LandmarkTileWrapper stored as the view tag. It then fills the icons, the name and the
 * here/not-here text from the landmark. A non-null tag is how the click handlers in MainActivity
 * tell a landmark tile from the add tile.
 */
package com.solterio.smartprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solterio.smartprofile.compatible.Compatible_API_16;
import com.solterio.smartprofile.landmark.ILandmark;
import com.solterio.smartprofile.landmark.OperateType;
import com.solterio.smartprofile.location.ILocationDescriptor;
import com.solterio.smartprofile.location.WifiLocationDescriptor;

import java.util.List;

/**
 * 地标利用到的图元素的适配器。
 * 
 */
public class LandmarkTileAdapter extends BaseAdapter {
	private Context context;
	private ILocationDescriptor m_CurrentLocation;

	private List<ILandmark> m_Landmarks;

	/**
	 * 新建地标瓷片的适配器。传入的地标列表会被直接修改。
	 */
	public LandmarkTileAdapter(Context c, ILocationDescriptor currentLocation,
			List<ILandmark> landdatalist) {
		context = c;
		m_CurrentLocation = currentLocation;
		// 这里是非常重要的特殊处理，为“添加”按钮准备一个空位置,所以界面的最后一个元素就有意设置为null了，绘制的时候可以看出效果
		m_Landmarks = landdatalist;
		// The null goes into the caller's list itself, so reusing one list for a second adapter
		// would add a second null slot and a second add tile.
		m_Landmarks.add(null);
	}

	@Override
	public int getCount() {
		return m_Landmarks.size();
	}

	@Override
	public Object getItem(int position) {
		return m_Landmarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentTile;

		// 这里因为GridView会循环的调用这个方法，所以对于不同的位置，需要先获得View实例，然后根据条件设置
		if (m_Landmarks.get(position) != null) {
			// 普通地标瓷片的设置
			currentTile = LayoutInflater.from(context).inflate(

					R.layout.landmarktile, null);
			LandmarkTileWrapper tileHolder = (LandmarkTileWrapper) currentTile
					.getTag();

			if (tileHolder == null) {
				// 初始化瓷片的填充
				tileHolder = new LandmarkTileWrapper();
				tileHolder.imageVibrate = (ImageView) currentTile
						.findViewById(R.id.imageVibrate);
				tileHolder.imageRing = (ImageView) currentTile
						.findViewById(R.id.imageRing);
				tileHolder.txtLandmark = (TextView) currentTile
						.findViewById(R.id.txtLandmark);
				tileHolder.txtDistance = (TextView) currentTile
						.findViewById(R.id.txtDistance);
				tileHolder.tileLayout = (RelativeLayout)currentTile.findViewById(R.id.tileLayout);
				currentTile.setTag(tileHolder);
			}
			tileHolder.Landmark = m_Landmarks.get(position);
			// 操作项（震动/不震动）
			switch (m_Landmarks.get(position).getVibrateOperationType()) {
			case OperateType.Enable:
				tileHolder.imageVibrate.setImageDrawable(context
						.getResources().getDrawable(R.drawable.vibrate));
				break;
			case OperateType.Disable:
				tileHolder.imageVibrate.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.disablevibrate)); 
				break;
			}

			// 操作项（响铃/静音）
			switch (m_Landmarks.get(position).getRingOperationType()) {
			case OperateType.Enable:
				tileHolder.imageRing.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ringmode));
				break;
			case OperateType.Disable:
				tileHolder.imageRing.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.silentmode));
				break;
			}

			// 地标名称
			tileHolder.txtLandmark.setText(m_Landmarks.get(position).getName());

			// 当前地址是否为此地标
			if (m_CurrentLocation != null && !m_CurrentLocation.IsNA()
					&& m_Landmarks.get(position).getLandmarkLocation() instanceof WifiLocationDescriptor
					&&m_CurrentLocation instanceof WifiLocationDescriptor) {
				if (m_Landmarks.get(position).isMatch(m_CurrentLocation)) {
					tileHolder.txtDistance.setText(context.getResources()
							.getText(R.string.ui_text_here));
					Compatible_API_16
							.setBackground(
									tileHolder.tileLayout,
									context.getResources().getDrawable(
											R.color.matchtilebackgroud));
				} else {
					tileHolder.txtDistance.setText(context.getResources()
							.getText(R.string.ui_text_nothere));
					Compatible_API_16
							.setBackground(
									tileHolder.tileLayout,
									context.getResources().getDrawable(
											R.color.normaltilebackgroud));
				}
			}
		} else {
			// “添加”瓷片
			currentTile = LayoutInflater.from(context).inflate(
					R.layout.addlandmarktile, null);
			// A null tag marks the add tile: MainActivity then sends a null landmark to the detail
			// screen on click, and declines the long press instead of offering deletion.
			currentTile.setTag(null);
		}
		return currentTile;
	}

}
