/*
 * Tests the title bar's dot menu on MainActivity, the language page that menu leads to, and the
 * first-start guide. Each test sets a language, starts the app through StandIn.startApp and
 * advances it with StandIn.idleFor or idleUntil. openMenu checks that the popup is showing and the
 * icon is selected, then reports the window's offset from the icon. tapMenuItem taps one item and
 * checks that the menu has closed and been cleared. chooseLanguage goes through the menu to the
 * language wheel and confirms a row, and tabs reads the tab names joined by spaces.
 */
package com.baidu.dutube.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.adapter.RecyclingPagerAdapter;
import com.baidu.dutube.util.LocaleManager;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The title bar's dot menu and its items, the language change it leads to, and the first-start
 * guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Every test assigns this before anything can fail, since tearDown destroys it without a null
     * check.
     */
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        app.destroy();
    }

    /** Opens the menu with the dot icon; gives its window's x and y beside the icon's. */
    private PopupWindow openMenu(int[] place) {
        View dot = app.get().findViewById(R.id.title_dot_icon);
        dot.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(dot.isSelected());
        // The layout params of the popup's root view carry the window's x and y.
        WindowManager.LayoutParams at =
                (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        dot.getLocationInWindow(place);
        // After this, place holds the window's position minus the icon's; for example, English
        // gives -95 and 43.
        place[0] = at.x - place[0];
        place[1] = at.y - place[1];
        return menu;
    }

    private void tapMenuItem(int id) {
        PopupWindow menu = openMenu(new int[2]);
        menu.getContentView().findViewById(id).performClick();
        assertFalse(menu.isShowing());
        // Closing the menu also clears the activity's popupMenu field.
        assertNull(app.get().popupMenu);
        assertFalse(app.get().findViewById(R.id.title_dot_icon).isSelected());
    }

    private String tabs() {
        StringBuilder names = new StringBuilder();
        ViewGroup strip = (ViewGroup) ((ViewGroup) app.get().findViewById(R.id.indicator)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.append(((TextView) strip.getChildAt(i).findViewById(R.id.video_category_name))
                    .getText()).append(' ');
        }
        // trim drops the space added after the last name.
        return names.toString().trim();
    }

    @Test
    public void menuOpensUnderTheIconAndItsItemsWork() throws Exception {
        LocaleManager.setLanguage("en");
        app = StandIn.startApp();
        int[] place = new int[2];
        openMenu(place).dismiss();
        assertEquals(-95, place[0]);
        assertEquals(43, place[1]);

        tapMenuItem(R.id.mine_pop_icon);
        // 50 ms lets the fragment transaction run before the fragment is looked up.
        StandIn.idleFor(50);
        assertNotNull(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.meFragmentTag));

        tapMenuItem(R.id.main_setting_pop_icon);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());

        tapMenuItem(R.id.main_language_pop_icon);
        StandIn.idleFor(50);
        assertNotNull(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.languageFragmentTag));
        // made again by the system with the activity
        app.recreate();
        StandIn.idleFor(50);
        assertNotNull(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.languageFragmentTag));

        tapMenuItem(R.id.rateapp_wrap);
        assertEquals("market://details?id=com.tfboysvideos", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getDataString());
    }

    private void chooseLanguage(int index) throws Exception {
        tapMenuItem(R.id.main_language_pop_icon);
        StandIn.idleFor(50);
        // scrolled as a finger does, row by row
        ViewGroup wheel = (ViewGroup) app.get().findViewById(R.id.wheelView);
        // Scrolls by index times the height of the wheel's first row, so index 2 brings the third
        // row into place before confirming.
        wheel.scrollTo(0, index * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        app.get().findViewById(R.id.language_confirm).performClick();
    }

    @Test
    public void changeLanguageToArabicAndBack() throws Exception {
        LocaleManager.setLanguage("en");
        app = StandIn.startApp();
        assertEquals("Music Comedy Series Sports", tabs());
        // Row 2 leads to Arabic, as the tab names and the locale assertion below show.
        chooseLanguage(2);
        StandIn.idleUntil(() -> tabs().startsWith("رياضة"));

        assertEquals("رياضة مسلسلات كوميديا موسيقى", tabs());
        assertEquals("ar", app.get().getResources().getConfiguration().locale.getLanguage());
        assertNull(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.languageFragmentTag));
        View dot = app.get().findViewById(R.id.title_dot_icon);
        // The bar is mirrored: the dot icon now sits to the left of the left icon.
        assertTrue(dot.getLeft() < app.get().findViewById(R.id.title_left_icon).getLeft());
        int[] place = new int[2];
        openMenu(place).dismiss();
        // In right-to-left order the menu opens 2 px to the icon's right instead of 95 px to its
        // left.
        assertEquals(2, place[0]);
        assertEquals(43, place[1]);

        // back to a left-to-right language, then on to another one
        chooseLanguage(0);
        StandIn.idleUntil(() -> tabs().startsWith("Music"));
        assertEquals("Music Comedy Series Sports", tabs());
        chooseLanguage(1);
        StandIn.idleUntil(() -> tabs().startsWith("Música"));
        assertEquals("Música Notícias", tabs());
        assertNull(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.languageFragmentTag));

        // the language already chosen leaves the selected tab alone
        ViewPager pager = (ViewPager) app.get().findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Confirming the language already in use keeps the pager on item 1 instead of moving it
        // back to the first tab.
        chooseLanguage(1);
        StandIn.idleFor(300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Música Notícias", tabs());
    }

    @Test
    @Config(qualifiers = "de")
    public void firstStartOnAPhoneInALanguageNotOfferedGoesFromTheGuideToTheLanguagePage()
            throws Exception {
        LocaleManager.setLanguage("");
        app = StandIn.startApp();
        ViewPager guide = (ViewPager) app.get().findViewById(R.id.user_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Page 2 is the guide's last page; it hides skip and offers start instead.
        guide.setCurrentItem(2);
        StandIn.idleFor(50);
        View last = ((RecyclingPagerAdapter) guide.getAdapter()).getCurrentView();
        assertEquals(View.GONE, last.findViewById(R.id.skip).getVisibility());
        last.findViewById(R.id.start).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertNotNull(app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.languageFragmentTag));

        // Confirming without scrolling the wheel picks its first row, which gives the English
        // tabs.
        app.get().findViewById(R.id.language_confirm).performClick();
        StandIn.idleUntil(() -> tabs().length() > 0);
        assertEquals("Music Comedy Series Sports", tabs());
    }
}
