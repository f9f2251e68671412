package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.easemob.easeui.utils.FSdkManagerNew;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The static calls that the Lua side makes, with AppActivity running. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

	private AppActivity app;

	@Before
	public void startApp() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void filePickerMakesTheFolderAndOpensKnownTypes() {
		assertTrue(new File(XFilePicker.getManmanAppDownloadDir()).isDirectory());
		String[][] types = { { ".txt", "text/plain" }, { ".doc", "application/msword" }, { ".docx", "application/msword" },
				{ ".xls", "application/vnd.ms-excel" }, { ".xlsx", "application/vnd.ms-excel" }, { ".pdf", "application/pdf" },
				{ ".ppt", "application/vnd.ms-powerpoint" }, { ".pptx", "application/vnd.ms-powerpoint" } };
		for (String[] type : types) {
			XFilePicker.openFile("/sdcard/a" + type[0], type[0]);
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(type[1], intent.getType());
			assertEquals("file:///sdcard/a" + type[0], intent.getDataString());
		}
		XFilePicker.openFile("/sdcard/a.zip", ".zip");
		XFilePicker.openFile("/sdcard/a.PDF", ".PDF");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void customLocationPrefersPoiThenStreetThenAddress() {
		AMapLocation location = new AMapLocation("gps");
		location.setLatitude(34.2);
		location.setAddress("西安市雁塔区长安南路12号");
		location.setStreet("长安南路");
		location.setNumber("12号");
		location.setPoiName("大雁塔");
		Utils.CustomLocation custom = Utils.getCustomLocation(location);
		assertEquals("大雁塔", custom.simpleAddress);
		assertEquals(34.2, custom.latitude, 0);
		location.setPoiName("");
		assertEquals("长安南路12号", Utils.getCustomLocation(location).simpleAddress);
		location.setNumber(null);
		assertEquals("西安市雁塔区长安南路12号", Utils.getCustomLocation(location).simpleAddress);
		location.setAddress("");
		assertEquals("定位成功,但获取地址详细信息失败", Utils.getCustomLocation(location).simpleAddress);

		location.setErrorCode(12);
		custom = Utils.getCustomLocation(location);
		assertEquals(12, custom.errorCode);
		assertNull(custom.address);
		assertEquals(0, custom.latitude, 0);
	}

	@Test
	public void formatsTimesAndFindsEmoji() {
		long midYear = 1593561600000L; // 2020-07-01 00:00 UTC
		assertEquals("2020", Utils.formatUTC(midYear, "yyyy"));
		assertTrue(Utils.formatUTC(midYear, null).matches("2020-0[67]-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(Utils.isContainsEmoji("好的\uD83D\uDE00"));
		assertTrue(Utils.isContainsEmoji("☀"));
		assertFalse(Utils.isContainsEmoji("好的 ok"));
	}

	@Test
	public void savedBitmapLoadsBackAndAMissingFileGivesNull() {
		String path = XFilePicker.getManmanAppDownloadDir() + "saved.png";
		Utils.saveBitmap(path, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		assertEquals(6, Utils.getBitmapDrawbale(path).getBitmap().getHeight());
		assertNull(Utils.getBitmapDrawbale(XFilePicker.getManmanAppDownloadDir() + "missing.png"));

		String noFolder = XFilePicker.getManmanAppDownloadDir() + "none/saved.png";
		Utils.saveBitmap(noFolder, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		assertFalse(new File(noFolder).exists());
	}

	@Test
	public void webViewHelperAddsViewsOnlyForImagesThatLoad() {
		String image = XFilePicker.getManmanAppDownloadDir() + "button.png";
		Utils.saveBitmap(image, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		String missing = XFilePicker.getManmanAppDownloadDir() + "missing.png";
		Cocos2dxWebViewHelperEx.addRemainButton(10, 20, 30, 40, image, missing);
		Cocos2dxWebViewHelperEx.addHomeButton(10, 20, 30, 40, missing, image);
		Cocos2dxWebViewHelperEx.addLoadingImageView(1, 2, 3, 4, missing);
		Cocos2dxWebViewHelperEx.addDefaultImageView(1, 2, 3, 4, missing);
		ViewGroup screen = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0, screen.getChildCount());

		Cocos2dxWebViewHelperEx.addRemainButton(10, 20, 30, 40, image, image);
		Cocos2dxWebViewHelperEx.addHomeButton(10, 20, 30, 40, image, image);
		Cocos2dxWebViewHelperEx.addLoadingImageView(1, 2, 3, 4, image);
		Cocos2dxWebViewHelperEx.addDefaultImageView(1, 2, 3, 4, image);
		ShadowLooper.idleMainLooper();
		assertEquals(4, screen.getChildCount());
		assertTrue(screen.getChildAt(1).getBackground() instanceof StateListDrawable);
		assertEquals(20, ((FrameLayout.LayoutParams) screen.getChildAt(1).getLayoutParams()).topMargin);
		assertNotNull(screen.getChildAt(2).getAnimation());
	}

	@Test
	public void nicknameComesFromTheNativeLibrary() {
		assertEquals("小明", FSdkManagerNew._getnickname("小明"));
	}
}
