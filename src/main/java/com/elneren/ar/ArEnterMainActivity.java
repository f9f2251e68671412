/*
 * Shows a map of treasure boxes around the user and lets the user open the ones nearby. onResume
 * prepares the map, starts a one-shot location fix that stores Latitude and Longitude, and
 * requests every box from the server. The response callback sorts the boxes into boxGroups, draws
 * one marker per group, and records each marker position in groupIndexByPosition. A second,
 * continuous location client, started by the map through activate, moves the blue dot and a 500 m
 * circle and also updates the stored position. Tapping a marker within 500 m opens a dialog for
 * that group, and a POI search launched from the warehouse button ends in ARCameraActivity.
 */
package com.elneren.ar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.mymax.manman.R;

import com.AsyncHttpClient.Utils.HttpJsonCallBack;
import com.AsyncHttpClient.beans.ArMapAllBoxesBean;
import com.AsyncHttpClient.beans.ArMapAllBoxesBean.D2Object;
import com.AsyncHttpClient.beans.AsyncHttpCustom;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.ar.ixvenex.ARCameraActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.cocos2dx.lua.FSdkManager;

/**
 * AR实景寻宝地图主界面
 */
@SuppressWarnings("deprecation")
public class ArEnterMainActivity extends Activity implements
		OnPoiSearchListener, LocationSource, AMapLocationListener,
		OnMarkerClickListener, InfoWindowAdapter, OnClickListener {

	private LinearLayout back_image_left;
	private RadioGroup mGPSModeGroup;
	private ImageView item1;
	private MapView mapView;
	public Circle mCircle;
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * getDistance multiplies by this radius, so its results are in metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);// 蓝色
	public TextView baobeicangbao;// 宝贝仓库
	public TextView baobeitext, zhanlipintext;
	private PopupWindow popupWindow;
	public List<D2Object> baobeiqingdan;
	/**
	 * These defaults hold until a successful fix overwrites them; marker icons, onMarkerClick and
	 * search all read whatever position is stored at that moment.
	 */
	private double Latitude = 34.227666;// 存放纬度
	private double Longitude = 108.884625;// 存放经度
	private boolean flag = false;
	private PoiSearch.Query query;// Poi查询条件类



	public String addres = "";// 地址
	/**
	 * Set from each server response and drawn into the location icon by setupLocationStyle.
	 */
	public int luck = 0;// 用来存放幸运指数
	/**
	 * bmp is the base icon and newbit a same-size ARGB_4444 target that every drawTextAtBitmap
	 * call draws into again; onDestroy recycles both.
	 */
	public Bitmap bmp;
	public Bitmap newbit;
	/**
	 * Key is the LatLng of a group's first box, value is that group's index in boxGroups;
	 * onMarkerClick builds a new LatLng from the marker, so the lookup depends on LatLng comparing
	 * by value.
	 */
	Map<LatLng, Integer> groupIndexByPosition = new HashMap<LatLng, Integer>();
	/**
	 * Every inner list holds at least one box, and its first element is the group's anchor, whose
	 * coordinates place the marker.
	 */
	List<List<D2Object>> boxGroups = new ArrayList<List<D2Object>>();// 附近宝藏里面综合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_arentermain);
		TextView item2 = findViewById(R.id.item2);
		item2.setText("AR实景寻宝");
		item2.setVisibility(View.VISIBLE);
		item1 = findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);// 右边图标按钮显示
		item1.setOnClickListener(this);
		// 左上角返回按钮
		back_image_left = findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		baobeicangbao = findViewById(R.id.baobeicangbao);
		baobeicangbao.setOnClickListener(this);
		// 点击宝贝清单
		baobeitext = findViewById(R.id.baobeitext);
		baobeitext.setOnClickListener(this);
		// 战利品
		zhanlipintext = findViewById(R.id.zhanlipin);
		zhanlipintext.setOnClickListener(this);
		mapView = findViewById(R.id.map);
		// The MapView receives the saved state here, before init calls getMap; onResume, onPause,
		// onSaveInstanceState and onDestroy pass their events on to it in the same way.
		mapView.onCreate(savedInstanceState);
		mapView.setClipChildren(true);
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gps_point2);
		int x = bmp.getWidth();
		int y = bmp.getHeight();
		// Sized from bmp so the base icon fills the target exactly when it is drawn at the origin.
		newbit = Bitmap.createBitmap(x, y, Config.ARGB_4444);
		FSdkManager.addHXQuitAfterCloseActivity(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// init runs on every onResume; the null check means setUpMap runs only once per activity
		// instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Turning on the location layer makes the map call activate with its listener, which
		// starts mlocationClient.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * 定位
	 */
	private void setupLocationStyle() {
		// 自定义系统定位蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();

		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		// 设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(0.1f);
		// 将自定义的 myLocationStyle 对象添加到地图上
		aMap.setMyLocationStyle(myLocationStyle);

		// Runs from each server response after luck has been updated, so the icon always shows the
		// latest value.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 显示的文字. Clearing the map recycles the icon's bitmap, so the map gets a copy of newbit.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromBitmap(drawTextAtBitmap(bmp, "幸运指数:" + luck, 100, 100).copy(Config.ARGB_4444, false)));
		// The style is applied a second time so that the icon set just above takes effect; the
		// zoom of 17 is applied again on every load.
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		aMap.setOnMarkerClickListener(this);// 设置marker点击监听
		aMap.setInfoWindowAdapter(this);// 设置weindow显示问题
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * Draws bitmap onto newbit and writes mText over it in white, then returns newbit itself
	 * rather than a new bitmap, so callers that hand the result to the map must copy it.
	 */
	private Bitmap drawTextAtBitmap(Bitmap bitmap, String mText, float x, float y) {
		Bitmap bm = newbit;
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();

		// 把原始的地图安到画布上
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setColor(getResources().getColor(R.color.white));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heigth = dm.heightPixels;

		System.out.println("heigth : " + heigth);
		System.out.println("width : " + width);
		// Text size and origin depend on the exact screen size in pixels: 1080x1920 gives 25 px
		// text at (20,30), 720x1280 gives 16 px at (13,22), and any unlisted size gives 19 px at
		// (20,28).
		if (heigth == 1920 && width == 1080) {
			paint.setTextSize(25);
			canvas.drawText(mText, 20, 30, paint);
		} else if (heigth == 1280 && width == 720) {
			paint.setTextSize(16);
			canvas.drawText(mText, 13, 22, paint);
		} else if (heigth == 1184 && width == 720) {
			paint.setTextSize(16);
			canvas.drawText(mText, 11, 21, paint);
		} else {
			paint.setTextSize(19);
			canvas.drawText(mText, 20, 28, paint);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// 存储新合成的地图
		canvas.restore();
		return bm;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Because init runs first, aMap is already set when the clear below runs; initLocation
		// starts a new one-shot fix on every resume.
		init();
		initLocation();
		// Removes overlays from the previous load before the callback adds new markers; the next
		// fix draws the circle again.
		if (aMap!=null) {
			removeCircle();
			aMap.clear();
		}
		// The callback below draws the markers and the lucky-value icon once the box list arrives.
		AsyncHttpCustom.arMapAllBoxes(this,
				new HttpJsonCallBack<ArMapAllBoxesBean>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, ArMapAllBoxesBean response) {
						// onDestroy has recycled the bitmaps and dropped the lists.
						if (isDestroyed()) {
							return;
						}
						// Clears the previous response's list before the field is pointed at the
						// new one.
						if (baobeiqingdan != null) {
							baobeiqingdan.clear();
						}
						// addMarkersToMap moves every entry into boxGroups, so this list is empty
						// once grouping finishes.
						baobeiqingdan = response.getD().getD2();
						luck = response.getD().getLucky();// 存放的是幸运指数
						// Groups and the position-to-index map are rebuilt from scratch on each
						// load, so indices in groupIndexByPosition always refer to the current
						// boxGroups.
						if (boxGroups != null) {
							boxGroups.clear();
						}
						if (groupIndexByPosition!=null) {
							groupIndexByPosition.clear();
						}
						// The icon is rebuilt before grouping so that it shows the luck value just
						// stored.
						setupLocationStyle();
						addMarkersToMap();
						System.out.println("size = " + boxGroups.size());

						// 500米范围内外显示不同的图标
						if (boxGroups != null && boxGroups.size() > 0) {
							// Each group is shown by one marker placed at its first box.
							// groupIndexByPosition maps that exact LatLng to the group index so
							// onMarkerClick can find the group.
							for (int i = 0; i < boxGroups.size(); i++) {
								double boxLatitude = 0;
								// A null or empty coordinate counts as 0, while a non-numeric
								// string makes Double.valueOf throw NumberFormatException.
								if (boxGroups.get(i).get(0).getLatitude1() != null
										&& !boxGroups.get(i).get(0)
												.getLatitude1().equals("")) {
									boxLatitude = Double.valueOf(boxGroups.get(i)
											.get(0).getLatitude1());
								}

								double boxLongitude = 0;
								if (boxGroups.get(i).get(0).getLongitude1() != null
										&& !boxGroups.get(i).get(0)
												.getLongitude1().equals("")) {
									boxLongitude = Double.valueOf(boxGroups.get(i)
											.get(0).getLongitude1());
								}
								LatLng position;
								// The 500 m limit matches the circle in onLocationChanged and the
								// check in onMarkerClick.
								if (ArEnterMainActivity.getDistance(Longitude, Latitude, boxLongitude, boxLatitude) <= 500) {
									position = new LatLng(boxLatitude, boxLongitude);
									MarkerOptions mo = new MarkerOptions()
											.anchor(0, 0.5f)
											.position(position)
											.draggable(true)
											.icon(BitmapDescriptorFactory
													.fromResource(R.drawable.ar_box2));
									aMap.addMarker(mo);
								} else {
									position = new LatLng(boxLatitude, boxLongitude);
									MarkerOptions mo = new MarkerOptions()
											.anchor(0, 0.5f)
											.position(position)
											.draggable(true)
											.icon(BitmapDescriptorFactory
													.fromResource(R.drawable.ar_box));
									aMap.addMarker(mo);
								}
								groupIndexByPosition.put(position, i);
							}
						}
					}

				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// deactivate destroys the continuous client and clears the map listener, so the next
		// activate has to build a new one.
		deactivate();
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every button except baobeicangbao finishes the activity: baobeitext sets resume flag 1,
		// zhanlipin sets 2, back_image_left sets 3, and item1 sets no flag.
		int id = v.getId();
		switch (id) {
		case R.id.baobeicangbao:// 跳到宝贝仓库
			// The POI search ends in onPoiSearched, which opens ARCameraActivity and finishes this
			// activity.
			search();
			break;
		case R.id.baobeitext:// 宝贝清单
			FSdkManager.cleanHXQuitAfterCloseActivity(this);
			this.finish();
			FSdkManager.setOpenglResumeEventFlag(1);
			break;
		case R.id.zhanlipin:// 战利品
			FSdkManager.cleanHXQuitAfterCloseActivity(this);
			this.finish();
			FSdkManager.setOpenglResumeEventFlag(2);
			break;
		case R.id.back_image_left:
			FSdkManager.cleanHXQuitAfterCloseActivity(this);
			this.finish();
			FSdkManager.setOpenglResumeEventFlag(3);
			break;
		case R.id.item1:// 右边按钮
			FSdkManager.cleanHXQuitAfterCloseActivity(this);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 将相距100米以内的宝箱分为一组，放入allarraylist
	 */
	private void addMarkersToMap() {
		// Each call takes the first remaining box as the anchor and moves every later box lying
		// under 100 m from that anchor into its group; it then stores the group and recurses on
		// what is left. For example, with A, B 60 m from A, and C 150 m from A but 80 m from B,
		// the result is [A,B] and then [C].
		if (baobeiqingdan != null && baobeiqingdan.size() > 0) {
			List<D2Object> newbaobeiqingdan = new ArrayList<D2Object>();
			D2Object d2o = null;
			D2Object d2o2 = null;
			double firstLatitude = 0;
			double firstLongitude = 0;
			double otherLatitude = 0;
			double otherLongitude = 0;
			double juli = 0.0;
			for (int i = 0; i < baobeiqingdan.size(); i++) {
				// Distances are measured to the anchor d2o and not to the box added last, so a
				// group never chains outward beyond 100 m of its first box.
				if (d2o != null) {// 与本组第一个对象比较距离
					d2o2 = baobeiqingdan.get(i);
					firstLatitude = 0;
					if (d2o.getLatitude1() != null
							&& !d2o.getLatitude1().equals("")) {
						firstLatitude = Double.parseDouble(d2o.getLatitude1());
					}
					firstLongitude = 0;
					if (d2o.getLongitude1() != null
							&& !d2o.getLongitude1().equals("")) {
						firstLongitude = Double.parseDouble(d2o.getLongitude1());
					}
					otherLatitude = 0;
					if (d2o2.getLatitude1() != null
							&& !d2o2.getLatitude1().equals("")) {
						otherLatitude = Double.parseDouble(d2o2.getLatitude1());
					}
					otherLongitude = 0;
					if (d2o2.getLongitude1() != null
							&& !d2o2.getLongitude1().equals("")) {
						otherLongitude = Double.parseDouble(d2o2.getLongitude1());
					}
					juli = getDistance(firstLongitude, firstLatitude, otherLongitude, otherLatitude);
					if (juli < 100) {
						newbaobeiqingdan.add(d2o2);
						// After a removal the next element moves into slot i, so stepping i back
						// makes the loop examine it rather than skip it.
						baobeiqingdan.remove(i);
						i -= 1;
					}
				} else {// 如果第一次进来的话
					// The first box still in the list becomes the anchor; it is removed like every
					// grouped box.
					d2o = baobeiqingdan.get(i);
					newbaobeiqingdan.add(d2o);// 第一次进来的时候将第一个对象添加到里面去
					baobeiqingdan.remove(i);
					i -= 1;
				}
			}
			if (newbaobeiqingdan.size() > 0) {
				boxGroups.add(newbaobeiqingdan);
			}
			if (baobeiqingdan.size() > 0) {
				// Each level of recursion produces one group and removes at least one box, so the
				// recursion ends when the list is empty; n widely spaced boxes lead to n levels.
				addMarkersToMap();
			}
		}
	}

	/**
	 * marker点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		List<D2Object> group;
		// The distance is measured from the stored user position to the marker, which sits at the
		// group's first box.
		double weidu = marker.getPosition().latitude;
		double jingdu = marker.getPosition().longitude;
		double juli = getDistance(Longitude, Latitude, jingdu, weidu);
		LatLng position = new LatLng(weidu, jingdu);
		// A marker whose position is not a key built in onResume (one that was dragged) opens
		// nothing.
		Integer groupIndex = groupIndexByPosition.get(position);
		if (groupIndex == null) {
			// Returning false here and at the end leaves the map's default marker handling in
			// place.
			return false;
		}
		group = boxGroups.get(groupIndex);
		// Only groups within the same 500 m used for the icons and the circle open the dialog;
		// farther taps only show the popup.
		if (juli <= 500) {
			ArFuJinbaobeiDailog fujinbaobei = new ArFuJinbaobeiDailog(this,
					weidu, jingdu, group);
			fujinbaobei.setCanceledOnTouchOutside(true);
			fujinbaobei.show();
		} else {
			initPopuptWindow();
		}
		return false;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Neither method supplies a custom view for the info window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location clients are stopped and the bitmaps recycled here, which is why the server
		// callback checks isDestroyed before touching them.
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		bmp.recycle();
		bmp = null;
		newbit.recycle();
		newbit = null;
		mapView.onDestroy();
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
		if (baobeiqingdan != null) {
			baobeiqingdan.clear();
			baobeiqingdan = null;
		}
		if (boxGroups != null) {
			boxGroups.clear();
			boxGroups = null;
		}
		if (groupIndexByPosition!=null) {
			groupIndexByPosition.clear();
			groupIndexByPosition = null;
		}
		if (aMap!=null) {
			aMap.clear();
		}
		System.gc();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// This listener belongs to mlocationClient, set up in activate; after deactivate mListener
		// is null, so fixes that arrive late are ignored.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
				// A failed fix carries no position: the circle and the stored one stay.
				return;
			}
			// The 500 m circle is added on the first fix after a resume and then only recentred; it
			// marks the area in which boxes can be opened.
			if (mCircle == null) {
				CircleOptions circleOptions = new CircleOptions();
				circleOptions.radius(500);
				circleOptions.strokeWidth(2.0f);
				circleOptions.center(new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude()));
				circleOptions.strokeColor(Color.argb(125, 153, 153, 153));
				circleOptions.fillColor(Color.argb(102, 168, 200, 255));
				mCircle = aMap.addCircle(circleOptions);
			} else {
				mCircle.setCenter(new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude()));
			}

			// The stored position is written both here and by mLocationListener, so whichever fix
			// arrives last decides it.
			Latitude = amapLocation.getLatitude();
			Longitude = amapLocation.getLongitude();
			addres = amapLocation.getAddress();
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// A client already running is reused, so repeated activate calls start only one continuous
		// client.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
		}
	}

	public void getresult() {

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// The field is set to null so that the next activate creates a new client instead of
		// reusing a destroyed one.
		mListener = null;
		if (mlocationClient != null) {

			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	public AMapLocationClient mLocationClient = null;

	/**
	 * 默认的定位参数
	 */
	private void initLocation() {
		// The previous one-shot client is destroyed before a new one replaces it, so each resume
		// keeps only one.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// With once-location set, this client delivers a single fix; it also overwrites the shared
		// mLocationOption field.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(true);// 在进行单次定位时，允许app进行wifi扫描
		mLocationOption.setMockEnable(true);
		mLocationOption.setInterval(3000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	/**
	 * Updates only the coordinates; a failed fix is logged and the previous position stays.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					Latitude = amapLocation.getLatitude();// 获取纬度
					Longitude = amapLocation.getLongitude();// 获取经度
				} else {
					Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	};

	private void search() {
		// Empty keyword, type and city, so the results depend only on the 500 m bound set below.
		query = new PoiSearch.Query("", "", "");// 关键字、类型和城市都为空，只为获取附近的PoiItem
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(1);// 设置查询页码
		PoiSearch poiSearch = new PoiSearch(this, query);
		// The fields start with nonzero defaults, so this else branch runs only when a fix has
		// stored a coordinate of exactly 0; it opens the camera with a null list.
		if (Latitude != 0 && Longitude != 0) {
			poiSearch.setBound(new SearchBound(new LatLonPoint(Latitude,
					Longitude), 500));// 设置搜索区域为500米内
			poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
			poiSearch.searchPOIAsyn();// 开始搜索
		} else {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			FSdkManager.cleanHXQuitAfterCloseActivity(this);
			Intent intent = new Intent(this, ARCameraActivity.class);
			intent.putExtra("addres", addres);
			intent.putExtra("Latitude", Latitude);
			intent.putExtra("Longitude", Longitude);
			Bundle bundle = new Bundle();
			bundle.putSerializable("addreslist", null);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem result, int code) {

	}

	/**
	 * Haversine distance in metres on a sphere of EARTH_RADIUS. For example, two points 0.001
	 * degrees of latitude apart on the same meridian come out at about 111.3195 m.
	 */
	public static double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		/**
		 * @param longitude1
		 *            经度
		 * @param latitude1
		 *            纬度
		 * 
		 * @param longitude2
		 *            经度
		 * 
		 * @param latitude2
		 *            纬度
		 * 
		 * @return double 距离（米）
		 */
		double radLatitude1 = rad(latitude1);
		double radLatitude2 = rad(latitude2);

		double latitudeDifference = radLatitude1 - radLatitude2;
		double longitudeDifference = rad(longitude1) - rad(longitude2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(
				Math.sin(latitudeDifference / 2), 2)
				+ Math.cos(radLatitude1)
				* Math.cos(radLatitude2)
				* Math.pow(Math.sin(longitudeDifference / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places, so 111.31949 becomes 111.3195.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * Converts degrees to radians, so 180 becomes PI.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {
		// The camera opens whatever the result code is; the list passed on is null when result is
		// null.
		if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
			System.out.println("Result" + result.getPois().get(0).getLatLonPoint());
		}
		System.out.println("Code" + code);
		ArrayList<PoiItem> arrayList = result != null ? result.getPois() : null;
		FSdkManager.cleanHXQuitAfterCloseActivity(this);
		Intent intent = new Intent(this, ARCameraActivity.class);
		intent.putExtra("addres", addres);
		intent.putExtra("Latitude", Latitude);
		intent.putExtra("Longitude", Longitude);
		Bundle bundle = new Bundle();
		bundle.putSerializable("addreslist", arrayList);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * PopuptWindow设置
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(
				// 要显示的布局
				R.layout.activity_popupwindow_left, null, false);
		// 创建PopupWindow实例 , 宽度和高度
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable and centred in the window that holds zhanlipintext.
		popupWindow.showAtLocation(zhanlipintext, Gravity.CENTER, 0, 0);
		popupWindow.setOutsideTouchable(false);

		TextView dialog_title = popupWindow_view
				.findViewById(R.id.dialog_title);
		dialog_title.setText("距离太远啦，走近一点才能找哦！");
		TextView dialog_makesure = popupWindow_view
				.findViewById(R.id.dialog_makesuretext);
		TextView dialog_cancel = popupWindow_view
				.findViewById(R.id.dialog_canceltext);

		// Only the confirm text is shown; both texts dismiss the popup.
		dialog_makesure.setVisibility(View.VISIBLE);
		dialog_cancel.setVisibility(View.GONE);
		dialog_makesure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 返回键的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and sets flag 3, as the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity and then still passes the key to the superclass.
			FSdkManager.cleanHXQuitAfterCloseActivity(this);
			this.finish();
			FSdkManager.setOpenglResumeEventFlag(3);
			System.gc();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Setting mCircle to null makes the next onLocationChanged add a new circle instead of moving
	 * one that has been removed.
	 */
	public void removeCircle() {
		if (mCircle!=null) {
			mCircle.remove();
			mCircle = null;
		}
	}
}
