/*
 * Robolectric tests that run the AR flow against a local ArServer fed from a temporary data.json,
 * which holds three boxes and a luck value per user. Each test opens ArEnterMainActivity and waits
 * for the boxes reply while idling the main looper. It then drives markers, location fixes,
 * dialogs and ARCameraActivity by calling their handlers or clicking views. The checks cover
 * dialogs, intents, logs and FSdkManager's flag. Taking a box changes the server's data, so a
 * later map no longer lists that box.
 */
package com.elneren.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mymax.manman.R;
import cn.mymax.manman.server.ArServer;

import com.AsyncHttpClient.beans.ArMapAllBoxesBean.D2Object;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.ar.ixvenex.ARCameraActivity;
import com.easemob.easeui.utils.FSdkManagerNew;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FSdkManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The map screen, the nearby-treasure dialog and the camera screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ArTreasureHuntTest {

	// The map's start position; A is 14 m from it, B 33 m from A (A's group), C 1 km north.
	static final LatLng A = new LatLng(34.227766, 108.884725);
	/**
	 * C is far enough from the start that its marker gets the other icon, and a tap on A from C is
	 * refused.
	 */
	static final LatLng C = new LatLng(34.236666, 108.884625);

	private ArServer server;

	@Before
	public void startServer() throws Exception {
		File folder = Files.createTempDirectory("ar").toFile();
		// Every box's image points at the same PNG, copied next to data.json.
		Files.copy(new File("stubs/server/treasure.png").toPath(), new File(folder, "treasure.png").toPath());
		File data = new File(folder, "data.json");
		Files.write(data.toPath(), ("{\"boxes\":["
				+ "{\"treasureId\":\"A\",\"latitude1\":\"34.227766\",\"longitude1\":\"108.884725\",\"name\":\"金币\",\"publisherName\":\"曼曼\",\"image\":\"treasure.png\"},"
				+ "{\"treasureId\":\"B\",\"latitude1\":\"34.228066\",\"longitude1\":\"108.884725\",\"name\":\"钻石\",\"publisherName\":\"曼曼\",\"image\":\"treasure.png\"},"
				+ "{\"treasureId\":\"C\",\"latitude1\":\"34.236666\",\"longitude1\":\"108.884625\",\"name\":\"远方\",\"publisherName\":\"小明\",\"image\":\"treasure.png\"}],"
				+ "\"lucky\":{\"tester\":8}}").getBytes("UTF-8"));
		server = new ArServer(data);
		// Points the client at the server's address and sets tester as the user, so luck comes
		// from tester's entry.
		FSdkManagerNew.domainName(server.start(), "tester");
		// AppActivity is set up first so that its init runs before any AR screen opens.
		Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 400 times, 25 ms apart, which is about 10 s. Each idle runs callbacks that
		// the HTTP client posted to the main thread, and the final assert fails the test on
		// timeout.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static ArEnterMainActivity openMap() throws InterruptedException {
		final ArEnterMainActivity map = Robolectric.buildActivity(ArEnterMainActivity.class).setup().get();
		// The index is filled only after the boxes reply is handled, so this waits for the network
		// round trip.
		waitUntil(() -> !map.groupIndexByPosition.isEmpty());
		return map;
	}

	static AMapLocation fix(LatLng at, int errorCode) {
		AMapLocation location = new AMapLocation("gps");
		location.setLatitude(at.latitude);
		location.setLongitude(at.longitude);
		// Error code 0 gives a usable fix; a code such as 12 makes the fix fail.
		location.setErrorCode(errorCode);
		location.setAddress("西安市雁塔区");
		return location;
	}

	/** The marker that the map shows at that place. */
	static Marker marker(ArEnterMainActivity map, LatLng at) {
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Zoom 12 around the place brings its marker on screen, and the main looper is idled
		// before the on-screen markers are listed.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 12));
		ShadowLooper.idleMainLooper();
		for (Marker marker : aMap.getMapScreenMarkers()) {
			// Positions are compared exactly, so the place must be the marker's stored LatLng.
			if (marker.getPosition().equals(at)) {
				return marker;
			}
		}
		throw new AssertionError("no marker at " + at);
	}

	static Dialog tap(ArEnterMainActivity map, LatLng at) {
		map.onMarkerClick(marker(map, at));
		// If the tap opens no dialog, this returns the previous dialog, which
		// markerTapFollowsTheLocationFix uses to detect a refused tap.
		return ShadowDialog.getLatestDialog();
	}

	private static List<Object> rows(Dialog dialog) {
		android.widget.Adapter adapter = ((ListView) dialog.findViewById(R.id.baobei_list)).getAdapter();
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	private static List<String> ids(List<D2Object> boxes) {
		List<String> ids = new ArrayList<String>();
		for (D2Object box : boxes) {
			ids.add(box.getTreasureId());
		}
		return ids;
	}

	@Test
	public void mapGroupsBoxesAndMarksThoseWithin500m() throws Exception {
		ArEnterMainActivity map = openMap();
		// 8 is tester's entry in the lucky map.
		assertEquals(8, map.luck);
		// B, 33 m from A, joins A's group, while C, about 1 km away, gets a group of its own.
		assertEquals(2, map.boxGroups.size());
		assertEquals(List.of("A", "B"), ids(map.boxGroups.get(0)));
		assertEquals(List.of("C"), ids(map.boxGroups.get(1)));

		// The centre pixel tells the two box icons apart: A lies within 500 m of the start and C
		// does not.
		assertEquals(0xff2e7d32, marker(map, A).getIcons().get(0).getBitmap().getPixel(16, 16)); // ar_box2
		assertEquals(0xff9e9e9e, marker(map, C).getIcons().get(0).getBitmap().getPixel(16, 16)); // ar_box
	}

	@Test
	public void markerTapFollowsTheLocationFix() throws Exception {
		ActivityController<ArEnterMainActivity> controller = Robolectric.buildActivity(ArEnterMainActivity.class).setup();
		final ArEnterMainActivity map = controller.get();
		waitUntil(() -> !map.groupIndexByPosition.isEmpty());
		// Distances are measured from the tapped marker, so A's own box shows 0 m and B shows 33
		// m.
		assertEquals(List.of("宝贝1  距离0米", "宝贝2  距离33米"), rows(tap(map, A)));

		map.onLocationChanged(fix(C, 0));
		assertEquals(C, map.mCircle.getCenter());
		// A second fix moves the same circle rather than keeping the first centre.
		map.onLocationChanged(fix(new LatLng(34.236766, 108.884625), 0));
		assertEquals(34.236766, map.mCircle.getCenter().latitude, 1e-9);

		Dialog before = ShadowDialog.getLatestDialog();
		// From C, A is about 1 km away, so no new dialog opens and a popup asks the user to come
		// closer.
		assertEquals(before, tap(map, A));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("距离太远啦，走近一点才能找哦！",
				((TextView) popup.getContentView().findViewById(R.id.dialog_title)).getText().toString());
		// C's group, tapped from C, lists its one box at 0 m.
		assertEquals(List.of("宝贝1  距离0米"), rows(tap(map, C)));

		// A dragged marker no longer stands where its group is kept.
		Marker dragged = marker(map, C);
		dragged.setPosition(new LatLng(34.23, 108.8846));
		Dialog shown = ShadowDialog.getLatestDialog();
		// A false return means the tap was not handled, so no dialog appears.
		assertFalse(map.onMarkerClick(dragged));
		assertSame(shown, ShadowDialog.getLatestDialog());

		// Resuming clears the map; the next fix draws the circle again.
		Circle cleared = map.mCircle;
		// luck is zeroed so that waiting for 8 proves the resume fetched the boxes again.
		map.luck = 0;
		controller.pause().resume();
		waitUntil(() -> map.luck == 8);
		map.onLocationChanged(fix(C, 0));
		// A new circle object shows the old one was removed along with the map's contents.
		assertNotSame(cleared, map.mCircle);
		assertEquals(C, map.mCircle.getCenter());
	}

	@Test
	public void searchOpensTheCameraScreen() throws Exception {
		final ArEnterMainActivity map = openMap();
		map.findViewById(R.id.baobeicangbao).performClick();
		// The map finishes asynchronously after the search click, hence the wait.
		waitUntil(map::isFinishing);
		Intent camera = shadowOf(map).getNextStartedActivity();
		assertEquals(ARCameraActivity.class.getName(), camera.getComponent().getClassName());
		// 34.227666 is the map's start latitude, and no place list is passed on.
		assertEquals(34.227666, camera.getDoubleExtra("Latitude", 0), 1e-9);
		assertNull(camera.getSerializableExtra("addreslist"));

		ArEnterMainActivity failed = openMap();
		// Error code 12 is a failed fix: it is logged and no circle is drawn.
		failed.onLocationChanged(fix(new LatLng(0, 0), 12));
		assertTrue(ShadowLog.getLogsForTag("AmapErr").get(0).msg.startsWith("定位失败,12"));
		assertNull(failed.mCircle);
		failed.findViewById(R.id.baobeicangbao).performClick();
		waitUntil(failed::isFinishing);
		// After a failed fix, the search still uses the start latitude.
		assertEquals(34.227666, shadowOf(failed).getNextStartedActivity().getDoubleExtra("Latitude", -1), 1e-9);
	}

	@Test
	public void aFailedOrLateRequestLeavesTheMapAlone() throws Exception {
		// With the server stopped, the boxes request fails. HttpJsonCallBack's log entry shows the
		// failure was handled, and the index stays empty.
		server.stop();
		ArEnterMainActivity map = Robolectric.buildActivity(ArEnterMainActivity.class).setup().get();
		waitUntil(() -> !ShadowLog.getLogsForTag("HttpJsonCallBack").isEmpty());
		assertTrue(map.groupIndexByPosition.isEmpty());
		// The client is pointed at the restarted server.
		FSdkManagerNew.domainName(server.start(), "tester");

		ActivityController<ArEnterMainActivity> closed;
		synchronized (server) { // the server answers once the map is closed
			closed = Robolectric.buildActivity(ArEnterMainActivity.class).setup();
			closed.pause().stop().destroy();
		}
		openMap(); // asked after the closed map's boxes, so they have come too
		// The destroyed map's index is null even though its late reply has arrived, so that reply
		// did not fill it.
		assertNull(closed.get().groupIndexByPosition);
	}

	@Test
	public void buttonsAndKeysCloseTheMapWithTheirFlag() throws Exception {
		// Each pair is a view id and the resume flag that its click must leave in FSdkManager.
		int[][] buttons = { { R.id.baobeitext, 1 }, { R.id.zhanlipin, 2 }, { R.id.back_image_left, 3 } };
		for (int[] button : buttons) {
			ArEnterMainActivity map = Robolectric.buildActivity(ArEnterMainActivity.class).setup().get();
			map.findViewById(button[0]).performClick();
			assertTrue(map.isFinishing());
			assertEquals(button[1], FSdkManager.getOpenglResumeEventFlag());
		}
		ArEnterMainActivity map = Robolectric.buildActivity(ArEnterMainActivity.class).setup().get();
		// The flag is reset first, so a value left by the loop cannot pass the check for 0.
		FSdkManager.setOpenglResumeEventFlag(0);
		map.findViewById(R.id.item1).performClick();
		assertTrue(map.isFinishing());
		assertEquals(0, FSdkManager.getOpenglResumeEventFlag());

		map = Robolectric.buildActivity(ArEnterMainActivity.class).setup().get();
		// Volume keys are not treated as back.
		map.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(map.isFinishing());
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(map.isFinishing());
		// The back key leaves flag 3, the same as the back image.
		assertEquals(3, FSdkManager.getOpenglResumeEventFlag());

		// Still registered: the chat account quitting closes it.
		map = Robolectric.buildActivity(ArEnterMainActivity.class).setup().get();
		FSdkManager.finishHXQuitAfterCloseActivities();
		assertTrue(map.isFinishing());
	}


	/**
	 * Clicks the take button on the camera screen and waits until a newer dialog appears, since
	 * the server answers asynchronously.
	 */
	private static Dialog takeTreasure(ARCameraActivity camera) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		camera.findViewById(R.id.zhaobao_button).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void takingATreasureFindsItOnce() throws Exception {
		ArEnterMainActivity map = openMap();
		// Row 1 is the second box of A's group, which is B.
		shadowOf((ListView) tap(map, A).findViewById(R.id.baobei_list)).performItemClick(1);
		assertTrue(map.isFinishing());
		Intent intent = shadowOf(map).getNextStartedActivity();
		// The camera screen is built from the intent the map started, as the app would open it.
		ARCameraActivity camera = Robolectric.buildActivity(ARCameraActivity.class, intent).setup().get();
		assertEquals("B", ArFuJinbaobeiDailog.takeTreasureData.getTreasureId());
		final Dialog found = takeTreasure(camera);
		assertEquals("找到宝贝", text(found, R.id.title_text));
		assertEquals("钻石", text(found, R.id.text_name_cl));
		assertEquals("发布人:曼曼", text(found, R.id.text_probability_cl));
		final ImageView image = (ImageView) found.findViewById(R.id.img_cl);
		// The image arrives in a second request after the dialog shows, so the drawable is
		// awaited; 64 is the width of the copied PNG.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		found.findViewById(R.id.baobeimakesure).performClick();
		// Idling the looper lets the dismissal reach the camera's handler.
		ShadowLooper.idleMainLooper();
		assertFalse(found.isShowing());
		assertTrue(camera.isFinishing());

		// A second camera on the same intent asks for B again, and the server now answers that B
		// is gone.
		camera = Robolectric.buildActivity(ARCameraActivity.class, intent).setup().get();
		Dialog gone = takeTreasure(camera);
		assertEquals("没有找到宝贝", text(gone, R.id.title_text));
		assertEquals(R.drawable.ar_nogift_icon, shadowOf(((ImageView) gone.findViewById(R.id.img_cl)).getDrawable()).getCreatedFromResId());
		assertEquals(0xfff26d69, ((TextView) gone.findViewById(R.id.text_name_cl)).getCurrentTextColor());
		assertEquals(0xfff26d69, ((TextView) gone.findViewById(R.id.text_probability_cl)).getCurrentTextColor());
		// Back on the not-found dialog closes it and the camera too.
		gone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertFalse(gone.isShowing());
		assertTrue(camera.isFinishing());

		assertEquals(List.of("A"), ids(openMap().boxGroups.get(0))); // B is gone
	}

	@Test
	public void cameraShowsTheAddressAndPlaces() {
		// takeTreasureData is static and may hold a box from an earlier test; clearing it keeps
		// the take button hidden.
		ArFuJinbaobeiDailog.takeTreasureData = null;
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		pois.add(new PoiItem("1", new LatLonPoint(34.2277, 108.8847), "大雁塔", ""));
		pois.add(new PoiItem("2", new LatLonPoint(34.2278, 108.8848), "曲江池", ""));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ARCameraActivity.class)
				.putExtra("addres", "西安").putExtra("Latitude", 34.2).putExtra("Longitude", 108.8).putExtra("addreslist", pois);
		ARCameraActivity camera = Robolectric.buildActivity(ARCameraActivity.class, intent).setup().get();
		assertEquals("西安 (34.2, 108.8)", ((TextView) camera.findViewById(R.id.addres_text)).getText().toString());
		assertEquals("大雁塔\n曲江池\n", ((TextView) camera.findViewById(R.id.poi_text)).getText().toString());
		assertEquals(android.view.View.GONE, camera.findViewById(R.id.zhaobao_button).getVisibility());

		// Replacing the extra with null exercises the branch where no list is passed.
		intent.putExtra("addreslist", (ArrayList<PoiItem>) null);
		camera = Robolectric.buildActivity(ARCameraActivity.class, intent).setup().get();
		assertEquals("", ((TextView) camera.findViewById(R.id.poi_text)).getText().toString());
	}
}
