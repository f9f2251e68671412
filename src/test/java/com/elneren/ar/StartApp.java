package com.elneren.ar;

import android.graphics.BitmapFactory;

import cn.mymax.manman.R;
import cn.mymax.manman.server.ArServer;

import com.AsyncHttpClient.beans.ArMapAllBoxesBean.D2Object;
import com.amap.api.maps2d.model.LatLng;
import com.easemob.easeui.utils.FSdkManagerNew;

import java.io.File;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in server with stubs/server/ar-data.json, AppActivity, then the map
 * screen as the Lua side opens it; prints what the map shows on lines that begin with MAP.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ArServer server = new ArServer(new File("stubs/server/ar-data.json"));
		FSdkManagerNew.domainName(server.start(), "manman");
		Robolectric.buildActivity(AppActivity.class).setup();
		ArEnterMainActivity map = ArTreasureHuntTest.openMap();
		System.out.println("MAP location icon: 幸运指数:" + map.luck);
		for (List<D2Object> group : map.boxGroups) {
			LatLng at = new LatLng(Double.parseDouble(group.get(0).getLatitude1()), Double.parseDouble(group.get(0).getLongitude1()));
			boolean near = ArTreasureHuntTest.marker(map, at).getIcons().get(0).getBitmap()
					.sameAs(BitmapFactory.decodeResource(map.getResources(), R.drawable.ar_box2));
			StringBuilder ids = new StringBuilder();
			for (D2Object box : group) {
				ids.append(' ').append(box.getTreasureId());
			}
			System.out.println("MAP marker " + at + (near ? " ar_box2 (within 500 m)" : " ar_box (farther)") + ", boxes:" + ids);
		}
		server.stop();
	}
}
