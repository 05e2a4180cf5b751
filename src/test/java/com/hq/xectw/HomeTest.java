package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.first.FirstAct;
import com.hq.xectw.first.GuideAct;
import com.hq.xectw.ui.main.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void splashOpensTheGuideFirstAndTheHomeScreenLater() {
		FirstAct first = Robolectric.buildActivity(FirstAct.class).setup().get();
		waitFor(first::isFinishing);
		assertEquals(GuideAct.class.getName(), next(first).getComponent().getClassName());
		FirstAct again = Robolectric.buildActivity(FirstAct.class).setup().get();
		waitFor(again::isFinishing);
		assertEquals(MainAct.class.getName(), next(again).getComponent().getClassName());
	}
}
