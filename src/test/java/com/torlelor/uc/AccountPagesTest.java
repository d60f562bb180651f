/*
 * Drives the side-menu account pages of MainActivity end to end. Each test seeds the server
 * through CoreRoutes or UiRoutes, signs in and opens the main screen through MainScreenTest, taps
 * a menu row, and then checks either the current fragment's views or what the server now holds.
 * One StubServer serves the whole class. Private helpers open inbox messages, pick pencil-dialog
 * entries, fill the password form, find the PIN fragment and search for shown views, and
 * deliverPush feeds a push intent to the messaging service. Several tests let a late server answer
 * arrive after the screen was destroyed, recreated or left, and check that it opens no dialog and
 * throws nothing.
 */
package com.torlelor.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.uc.fragments.FragmentFBCheckin;
import com.torlelor.uc.fragments.FragmentFriends;
import com.torlelor.uc.fragments.FragmentNotificationList;
import com.torlelor.uc.slidingmenu.MenuListLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CoreRoutes;
import stubserver.StubServer;
import stubserver.UiRoutes;

/** The account pages of the side menu, each showing what the stand-in server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Static because JUnit's class-level hooks that start and stop it are static.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any test of the class, and shared by all of them; server state
        // therefore persists from test to test.
        server = AppStart.startStubServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A logout ends once its last activity is destroyed; Robolectric destroys none of a test's
     * activities, so the next test starts without one in progress.
     */
    @org.junit.After
    public void noLogoutCarriesOver() {
        // Clears a static flag after each test.
        com.torlelor.uc.utils.ApplicationContextProvider.isPerformingLogout = false;
    }

    static String fiatIdOf(String email) {
        // Every user gets the same password; aChangedPasswordSignsTheUserOutToTheLandingPage
        // relies on it as the old password. The notifications test calls this twice with one
        // address and expects both notifications to land in a single inbox.
        return CoreRoutes.addUser(email, "Secret-pass-7", "Elena", "Riva").fiatId;
    }

    @Test
    public void theNotificationsPageListsTheInbox() throws Exception {
        // Two notifications give the unread count "2". The second one's title is a bracketed key
        // that the app shows as the ev_charge_start_success string.
        UiRoutes.addNotification(fiatIdOf("elena.riva@example.com"), "Service due", "The car needs a service in 500 km.");
        UiRoutes.addNotification(fiatIdOf("elena.riva@example.com"), "<ev_charge_start_success>", "ev_charge_start_success");
        MainActivity main = MainScreenTest.openMainScreen("elena.riva@example.com", "TRIAL", false);
        // the unread count shows on the notifications row only
        ListView menu = main.findViewById(R.id.sliding_menu_listview);
        // rowPosition finds the index of the row with that subtype. getView is handed a null
        // convertView, so it builds a fresh row from the adapter's current data.
        View entry = menu.getAdapter().getView(MainScreenTest.rowPosition(menu, MenuListLoader.ITEM_SUBTYPE_NOTIFICATION), null, menu);
        assertEquals("2", ((TextView) entry.findViewById(R.id.side_notification_icon_number)).getText().toString());
        entry = menu.getAdapter().getView(MainScreenTest.rowPosition(menu, MenuListLoader.ITEM_SUBTYPE_PROFILE), null, menu);
        // The badge is hidden (GONE) on rows other than notifications.
        assertEquals(View.GONE, entry.findViewById(R.id.side_notification_icon_number).getVisibility());

        // click taps the menu row of that subtype; the current fragment is then expected to be the
        // inbox.
        MainScreenTest.click(main, menu, MenuListLoader.ITEM_SUBTYPE_NOTIFICATION);

        assertEquals(FragmentNotificationList.class, main.getCurrentFragment().getClass());
        String page = MainScreenTest.texts(main.getCurrentFragment().getView());
        assertTrue(page, page.contains("Service due"));

        // a message opens in full, with no way to MyCar; a known alert shows its own title alone
        assertEquals("Service due\nThe car needs a service in 500 km.\n", openMessage(main, "Service due"));
        // Back to the inbox, so openMessage again finds the list view it needs.
        main.onBackPressed();
        MainScreenTest.settle();
        // The known alert's page yields its resource title followed by two line breaks.
        assertEquals(main.getString(R.string.ev_charge_start_success) + "\n\n",
                openMessage(main, main.getString(R.string.ev_charge_start_success)));
    }

    /** Opens the inbox's message with this title; returns the texts its page shows. */
    private static String openMessage(MainActivity main, String title) throws InterruptedException {
        // Looked up from the current fragment, which must be the inbox when this runs.
        ListView inbox = main.getCurrentFragment().getView().findViewById(R.id.listview_notifications);
        // If no row matches, row stays -1.
        int row = -1;
        // No break, so when several rows contain the title, the last of them is opened.
        for (int i = 0; i < inbox.getAdapter().getCount(); i++) {
            if (MainScreenTest.texts(inbox.getAdapter().getView(i, null, inbox)).contains(title)) {
                row = i;
            }
        }
        // The position and the id are both the row index, which is what the adapter's click
        // listener receives.
        inbox.performItemClick(inbox.getAdapter().getView(row, null, inbox), row, row);
        MainScreenTest.settle();
        // Checks the detail fragment is in place before its texts are returned.
        assertEquals(com.torlelor.uc.fragments.FragmentNotificationDetail.class, main.getCurrentFragment().getClass());
        return MainScreenTest.texts(main.getCurrentFragment().getView());
    }

    @Test
    public void theFriendsPageListsTheInvitationsAndInvitesByMail() throws Exception {
        String fiatId = fiatIdOf("ugo.riva@example.com");
        // The invitation is for MainScreenTest.VIN, the vehicle of the signed-in user, with no
        // fourth value.
        UiRoutes.invite(fiatId, "anna.verdi@example.com", MainScreenTest.VIN, null);
        MainActivity main = MainScreenTest.openMainScreen("ugo.riva@example.com", "TRIAL", false);
        ListView menu = main.findViewById(R.id.sliding_menu_listview);

        // the entry shows once the user has invited someone to a vehicle with UC Live
        MainScreenTest.click(main, menu, MenuListLoader.ITEM_SUBTYPE_FRIENDS);
        assertEquals(FragmentFriends.class, main.getCurrentFragment().getClass());
        View page = main.getCurrentFragment().getView();
        // The page text is used as the failure message, so a failed check shows what was on the
        // page.
        assertTrue(MainScreenTest.texts(page), MainScreenTest.texts(page).contains("anna.verdi@example.com"));
        // loaded: no error message
        assertTrue(!page.findViewById(R.id.error_message_label).isShown());

        // findShown skips hidden copies of the id; the parent of the add container is the row
        // holding the e-mail field and the invite button.
        View add = findShown(page, R.id.add_friend_container);
        View item = (View) add.getParent();
        // the empty form asks for the driver's e-mail address
        assertEquals(main.getString(R.string.ui_friend_email_hint), ((TextView) item.findViewById(R.id.txt_friend_name)).getHint().toString());
        ((TextView) item.findViewById(R.id.txt_friend_name)).setText("piero.verdi@example.com");
        // settle waits for the invite request, so the server's list of invited mails is up to date
        // when read.
        item.findViewById(R.id.friend_list_helper_btn_invite).performClick();
        MainScreenTest.settle();
        assertTrue(UiRoutes.invitedMails(fiatId).contains("piero.verdi@example.com"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFriendListRowsInviteByMailAndRemoveAFriend() throws Exception {
        // A bare Activity hosts the adapter on its own, without a server. The qualifiers fix a
        // 360x640 dp xxhdpi screen, so the saved image always has the same size.
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ListView list = new ListView(screen);
        com.torlelor.uc.friends.FriendArrayAdapter adapter = new com.torlelor.uc.friends.FriendArrayAdapter(screen);
        final java.util.List<Object> asked = new java.util.ArrayList<>();
        // Both delegate methods append to one list, so the last assertion checks both the order of
        // the taps and what each tap reported.
        adapter.delegate = new com.torlelor.uc.friends.FriendArrayAdapter.FriendArrayAdapterDelegate() {
            @Override
            public void deleteButtonPressed(com.torlelor.uc.friends.Friend item) {
                asked.add(item);
            }

            @Override
            public void invitebuttonPressed(String text) {
                asked.add(text);
            }
        };
        // Kept in a variable so the delete callback's argument can be compared against this very
        // object.
        com.torlelor.uc.friends.Friend friend = new com.torlelor.uc.friends.Friend("anna.verdi@example.com", "WAITING");
        // the row to type an invitation in (no address yet), then a friend
        adapter.setData(java.util.Arrays.asList(new com.torlelor.uc.friends.Friend("", null), friend));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // the rows' buttons take a tap once a second has gone by since the device started
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        View invite = list.getChildAt(0);
        TextView mail = invite.findViewById(R.id.txt_friend_name);
        View inviteButton = invite.findViewById(R.id.friend_list_helper_btn_invite);
        // The invite button stays disabled while the address field is empty and turns enabled as
        // soon as text is set.
        assertTrue(!inviteButton.isEnabled());
        mail.setText("piero.verdi@example.com");
        assertTrue(inviteButton.isEnabled());
        inviteButton.performClick();
        // Child 1 is the friend row, since child 0 is the input row.
        View row = list.getChildAt(1);
        String shown = MainScreenTest.texts(row);
        assertTrue(shown, shown.contains("anna.verdi@example.com") && shown.contains("WAITING"));
        row.findViewById(R.id.friend_list_helper_btn_delete).performClick();
        // The input row reports its typed text, the friend row reports its Friend item, in the
        // order tapped.
        assertEquals(java.util.Arrays.asList("piero.verdi@example.com", friend), asked);

        // The image goes under target/screens, and mkdirs creates that folder when it is missing.
        java.io.File png = new java.io.File("target/screens/friend-list-rows.png");
        png.getParentFile().mkdirs();
        View window = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theCheckinPageShowsTheStoredMessages() throws Exception {
        UiRoutes.addCheckinMessage(fiatIdOf("rita.riva@example.com"), "Just arrived at the lake");
        MainActivity main = MainScreenTest.openMainScreen("rita.riva@example.com", "TRIAL", false);

        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_FBCHECKIN);

        assertEquals(FragmentFBCheckin.class, main.getCurrentFragment().getClass());
        String page = MainScreenTest.texts(main.getCurrentFragment().getView());
        // The message stored before sign-in must appear on the loaded page.
        assertTrue(page, page.contains("Just arrived at the lake"));
    }

    @Test
    public void aFriendDeletedFromThePageLosesTheInvitation() throws Exception {
        String fiatId = fiatIdOf("leo.riva@example.com");
        UiRoutes.invite(fiatId, "bice.verdi@example.com", MainScreenTest.VIN, null);
        MainActivity main = MainScreenTest.openMainScreen("leo.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_FRIENDS);

        // Only one friend was invited, so the first shown delete button belongs to that friend.
        findShown(main.getCurrentFragment().getView(), R.id.friend_list_helper_btn_delete).performClick();
        MainScreenTest.settle();

        // The server no longer lists the address after the delete request is settled.
        assertTrue(UiRoutes.invitedMails(fiatId).isEmpty());
        String page = MainScreenTest.texts(main.getCurrentFragment().getView());
        assertTrue(page, !page.contains("bice.verdi@example.com"));
    }

    @Test
    public void aCheckinMessageIsEditedByEnterAndSendThenDeleted() throws Exception {
        String fiatId = fiatIdOf("gino.riva@example.com");
        UiRoutes.addCheckinMessage(fiatId, "On my way");
        MainActivity main = MainScreenTest.openMainScreen("gino.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_FBCHECKIN);
        // a stored message shows its pencil; the clear button is for typing only
        assertEquals(null, findShown(main.getCurrentFragment().getView(), R.id.clear));

        // the pencil offers edit, delete and cancel; Enter saves the edited text
        chooseOnPencil(main, 0);
        TextView text = (TextView) findShown(main.getCurrentFragment().getView(), R.id.edittext);
        text.setText("Home soon");
        // Both a press and a release are sent, as a real key would send them.
        text.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        text.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        MainScreenTest.settle();
        // The edited text replaces the stored one instead of being added beside it.
        assertEquals(java.util.List.of("Home soon"), UiRoutes.checkinMessages(fiatId));
        // the keyboard's Send key reports its action without a key event, and saves too
        chooseOnPencil(main, 0);
        text = (TextView) findShown(main.getCurrentFragment().getView(), R.id.edittext);
        text.setText("Home later");
        // Calls the editor-action path directly with the Send action id, with no key event
        // involved.
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        MainScreenTest.settle();
        assertEquals(java.util.List.of("Home later"), UiRoutes.checkinMessages(fiatId));

        chooseOnPencil(main, 1);
        MainScreenTest.settle();
        // Choosing delete removes the last stored message on the server.
        assertTrue(UiRoutes.checkinMessages(fiatId).isEmpty());
    }

    @Test
    public void aCheckinDeleteRefusedAfterTheScreenClosedIsIgnored() throws Exception {
        UiRoutes.addCheckinMessage(fiatIdOf("nora.riva@example.com"), "At the gym");
        MainActivity main = MainScreenTest.openMainScreen("nora.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_FBCHECKIN);
        // the session has ended: the server refuses the delete
        com.torlelor.uc.ServiceHandler.LoginDataInterface.getInstance().setAccessToken(null);

        chooseOnPencil(main, 1);
        // the user leaves the app while the server answers
        MainScreenTest.screen.pause().stop().destroy();
        MainScreenTest.settle();

        // Reaching this check means the late answer threw nothing while settling.
        assertTrue(main.isDestroyed());
    }

    private static void chooseOnPencil(MainActivity main, int item) {
        findShown(main.getCurrentFragment().getView(), R.id.pencil).performClick();
        // The pencil's choices appear as the most recent dialog; clickOnItem picks an entry by
        // position.
        org.robolectric.shadows.ShadowAlertDialog choices = org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        choices.clickOnItem(item);
        // Runs work posted to the main thread, such as the edit field being shown after the
        // choice.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theJeniotProductsOpenFromTheThirdPartyServices() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("nina.riva@example.com", "TRIAL", true);

        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_THIRDPARTY_SERVICES);
        // Searched from the window's decor view, since the product container need not be inside
        // the current fragment.
        View container = findShown(main.getWindow().getDecorView(), R.id.jenoit_container);
        ((android.view.ViewGroup) container).getChildAt(0).performClick();

        // The started intent is used to build JeniotActivity, so the activity gets the same extras
        // it would get on a device.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.torlelor.uc.jeniot.JeniotActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity jeniot = org.robolectric.Robolectric.buildActivity(com.torlelor.uc.jeniot.JeniotActivity.class, next).setup().get();
        MainScreenTest.settle();
        androidx.recyclerview.widget.RecyclerView list = jeniot.findViewById(R.id.list_jeniot_items);
        // The adapter holds three products.
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080x1920 makes the RecyclerView create row views; without
        // it there are no children for texts() or getChildAt to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String page = MainScreenTest.texts(list);
        assertTrue(page, page.contains("Home alarm for the vehicle " + MainScreenTest.VIN));
        // the rows carry no disclaimer, and the footer shows the car's brand, not the demo label
        assertEquals(null, findShown(list, R.id.disclaimer_text));
        assertTrue(!jeniot.findViewById(R.id.brand_text).isShown());

        // buying a product: its link carries the user's data, encrypted with the key the server sent
        list.getChildAt(1).findViewById(R.id.button_action).performClick();
        // The button starts an activity whose ROUTE_URL extra holds the shop link.
        String link = org.robolectric.Shadows.shadowOf(jeniot).getNextStartedActivity().getStringExtra("ROUTE_URL");
        assertTrue(link, link.contains("?keyURL="));
        // a browser drops the line breaks of the encoded data
        java.net.HttpURLConnection shop = (java.net.HttpURLConnection) new java.net.URL(link.replaceAll("\\s", "")).openConnection();
        assertEquals(200, shop.getResponseCode());
        String shown = new String(shop.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The server decrypts the query and shows the user's address and VIN, which proves the
        // data and the key match.
        assertTrue(shown, shown.contains("Pet tracker for nina.riva@example.com, vehicle " + MainScreenTest.VIN));
    }

    @Test
    public void withoutASessionTheJeniotListLeavesNoLoaderShowing() {
        // The singleton's login data is saved, then restored in finally, so the tests that follow
        // still have a session.
        com.torlelor.common.CommonLoginDataInterface held = com.torlelor.common.CommonLoginDataInterface.getInstance();
        com.torlelor.common.models.LoginData session = held.getLoginData();
        // as when the list is restored before the session is loaded: nothing is sent
        held.setLoginData(null);
        try {
            org.robolectric.Robolectric.buildActivity(com.torlelor.uc.jeniot.JeniotActivity.class).setup();
            // With no login data, the loader dialog is expected not to be showing after setup.
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            held.setLoginData(session);
        }
    }

    @Test
    public void aJeniotListLeftWhileLoadingShowsNothingAfterwards() throws Exception {
        MainScreenTest.signIn("vera.riva@example.com", "TRIAL", true);
        // the server turns the session away, so the list is answered with an error
        com.torlelor.uc.ServiceHandler.LoginDataInterface.getInstance().setAccessToken(null);
        java.util.List<Runnable> requests = new java.util.ArrayList<>();
        // AsyncTask work is collected instead of run, so the request runs only after the activity
        // has been destroyed.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(requests::add);
        try {
            org.robolectric.android.controller.ActivityController<com.torlelor.uc.jeniot.JeniotActivity> jeniot =
                    org.robolectric.Robolectric.buildActivity(com.torlelor.uc.jeniot.JeniotActivity.class).setup();
            // the user goes back before the answer comes
            jeniot.get().findViewById(R.id.button_back).performClick();
            jeniot.pause().stop().destroy();
            // Forgets earlier dialogs, so the count below sees only dialogs shown after the screen
            // closed.
            ShadowDialog.reset();
            // Each collected request runs on its own thread and is joined before the next starts;
            // settle then delivers what they posted to the main thread.
            for (Runnable request : requests) {
                Thread running = new Thread(request);
                running.start();
                running.join();
            }
            MainScreenTest.settle();
        } finally {
            // Restores the default executor even when the test fails, so later AsyncTasks run
            // normally.
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aChangedPasswordSignsTheUserOutToTheLandingPage() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("bruno.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_PROFILE);
        View page = main.getCurrentFragment().getView();
        // the empty form asks for the current password, then the new one twice
        android.view.ViewGroup form = (android.view.ViewGroup) page.findViewById(R.id.txt_old_pwd).getParent();
        java.util.List<String> asked = new java.util.ArrayList<>();
        // Each EditText adds its hint plus its text; the fields are empty, so only the three hints
        // are expected, in screen order.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof android.widget.EditText) {
                asked.add(((TextView) form.getChildAt(i)).getHint() + ((TextView) form.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(java.util.List.of(main.getString(R.string.PM_02_02), main.getString(R.string.PM_02_03), main.getString(R.string.PM_02_04)), asked);

        // the new password may not be the old one: nothing is sent
        changePassword(page, "Secret-pass-7", "Secret-pass-7");
        // The stored password is unchanged, which shows no request was sent for an identical new
        // password.
        assertEquals("Secret-pass-7", CoreRoutes.USERS.get("bruno.riva@example.com").password);

        changePassword(page, "Secret-pass-7", "Other-pass-99");
        assertEquals("Other-pass-99", CoreRoutes.USERS.get("bruno.riva@example.com").password);
        // A successful change starts ProfileChangeSuccessActivity; that intent is used to build
        // it.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.torlelor.uc.profilemanagement.activities.ProfileChangeSuccessActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity success = org.robolectric.Robolectric.buildActivity(
                com.torlelor.uc.profilemanagement.activities.ProfileChangeSuccessActivity.class, next).setup().get();
        MainScreenTest.settle();
        assertTrue(success.findViewById(R.id.action_bar_title).isShown());
        // The confirm button on the success page ends the session and opens the landing page.
        success.findViewById(R.id.change_success_button).performClick();

        assertTrue(!com.torlelor.uc.ServiceHandler.LoginDataInterface.getInstance().isLoggedIn());
        assertEquals(LandingPage.class.getName(), org.robolectric.Shadows.shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPinChangeAnsweredAfterTheProfileTurnedLeavesTheNewPageOpen() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("carla.riva@example.com", "TRIAL", true);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_PROFILE);
        // The profile row starts ProfileActivity instead of swapping a fragment, so the activity
        // is built from the intent that main started.
        org.robolectric.android.controller.ActivityController<com.torlelor.uc.profilemanagement.activities.ProfileActivity> profile =
                org.robolectric.Robolectric.buildActivity(com.torlelor.uc.profilemanagement.activities.ProfileActivity.class,
                        org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup();
        androidx.fragment.app.Fragment pin = pinPage(profile.get());
        View page = pin.getView();
        ((TextView) page.findViewById(R.id.txt_old_pwd)).setText("1234");
        ((TextView) page.findViewById(R.id.txt_new_pwd)).setText("5678");
        ((TextView) page.findViewById(R.id.txt_confirm_pwd)).setText("5678");
        page.findViewById(R.id.btn_confirm).performClick();

        // the device turns while the server answers (no PIN of the user's: the change fails)
        profile.recreate();
        MainScreenTest.settle();

        // The fragment that sent the request has been removed.
        assertTrue(!pin.isAdded());
        // The new activity has its own PIN page with a confirm button, so the late answer did not
        // close it.
        assertTrue(pinPage(profile.get()).getView().findViewById(R.id.btn_confirm) != null);
    }

    private static androidx.fragment.app.Fragment pinPage(androidx.fragment.app.FragmentActivity profile) {
        // Looks for the PIN page by type among the support fragments and fails the test when it is
        // missing.
        for (androidx.fragment.app.Fragment page : profile.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.torlelor.uc.profilemanagement.fragments.PinProfileFragment) {
                return page;
            }
        }
        throw new AssertionError("no PIN page");
    }

    @Test
    public void theUnitsChosenInTheSettingsAreKept() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("aldo.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_SETTING);
        androidx.recyclerview.widget.RecyclerView rows = main.getCurrentFragment().getView().findViewById(R.id.settings_recycler_view);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create row views for the
        // children counted below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // each row is as high as its text: all of them fit on the screen
        assertTrue(rows.getAdapter().getItemCount() > 1);
        // The number of children matches the number of items only when every row got a view inside
        // the 1920-pixel height.
        assertEquals(rows.getAdapter().getItemCount(), rows.getChildCount());

        // the units row comes first
        rows.getChildAt(0).performClick();
        MainScreenTest.settle();
        assertEquals(com.torlelor.uc.fragments.FragmentSettingsUnitMeasurement.class, main.getCurrentFragment().getClass());
        main.getCurrentFragment().getView().findViewById(R.id.btn_unit_measurement_gallon_mile_f).performClick();

        assertEquals(com.torlelor.common.util.SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F,
                com.torlelor.common.util.SettingsManager.getGeneralUnitMeasurement(main));
        assertTrue(main.getCurrentFragment().getView().findViewById(R.id.btn_unit_measurement_gallon_mile_f).isSelected());
        // the distance shown is in miles, the unit GSkill labels its imperial distances with
        View units = main.getCurrentFragment().getView();
        assertEquals(main.getString(R.string.HMI_TXT_1714), ((TextView) units.findViewById(R.id.unit_meters_v)).getText().toString());
        assertEquals(main.getString(R.string.HMI_TXT_1714), ((TextView) units.findViewById(R.id.unit_meters_n)).getText().toString());
        // the white words of a choice stand on a dark ground, the chosen mark beside it
        View chosen = units.findViewById(R.id.btn_unit_measurement_gallon_mile_f);
        // getCurrent returns the drawable for the button's present state, here the selected one; a
        // luminance below 0.3 means a dark color.
        android.graphics.drawable.Drawable ground = chosen.getBackground().getCurrent();
        assertTrue(ground instanceof android.graphics.drawable.ColorDrawable
                && android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) ground).getColor()) < 0.3f);
        // The chosen mark and the button share a parent.
        assertEquals(chosen.getParent(), units.findViewById(R.id.btn_unit_measurement_gallon_mile_f_flag).getParent());

        // on the GSkills page, each question's Yes takes the place of its No
        main.onBackPressed();
        MainScreenTest.settle();
        // Looked up again after going back, because the settings page now has a new view.
        rows = main.getCurrentFragment().getView().findViewById(R.id.settings_recycler_view);
        // Measured and laid out again so that child 1 exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Child 1 opens the GSkills settings.
        rows.getChildAt(1).performClick();
        MainScreenTest.settle();
        View gskills = main.getCurrentFragment().getView();
        gskills.findViewById(R.id.gps_radio_yes).performClick();
        // The two radio buttons act as one group: checking Yes clears No.
        assertTrue(!((android.widget.RadioButton) gskills.findViewById(R.id.gps_radio_no)).isChecked());
    }

    @Test
    public void logoutFromTheMenuAsksThenEndsTheSession() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("ezio.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_LOGOUT);

        // The logout row opens a confirm dialog instead of signing out at once.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Pressing the positive button confirms; settle lets the logout finish.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.settle();

        assertTrue(!com.torlelor.uc.ServiceHandler.LoginDataInterface.getInstance().isLoggedIn());
        // Signing out also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPushMessageIsShownOnlyWithASession() throws Exception {
        android.app.NotificationManager shown = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // A receive intent with a sender, a title and a payload, as the push service delivers it.
        android.content.Intent message = new android.content.Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "uc@fcm.example").putExtra("title", "Door open").putExtra("payload", "The driver door is open.");

        // no session and no stored user: the message is dropped
        com.torlelor.uc.ServiceHandler.LoginDataInterface.getInstance().reset();
        deliverPush(message);
        // Nothing is posted without a session.
        assertEquals(0, org.robolectric.Shadows.shadowOf(shown).getAllNotifications().size());

        // Signing in gives the same intent a session to be shown under.
        MainScreenTest.openMainScreen("olga.riva@example.com", "TRIAL", false);
        deliverPush(message);
        // The first posted notification carries the pushed title.
        android.app.Notification posted = org.robolectric.Shadows.shadowOf(shown).getAllNotifications().get(0);
        assertEquals("Door open", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
    }

    /**
     * The push service hands the app's messaging service an intent, as the library's broadcast
     * processor does (bound through the service's MESSAGING_EVENT filter); returns once handled.
     */
    static void deliverPush(android.content.Intent push) throws InterruptedException {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The bind intent targets the app's own package, so it resolves to the app's messaging
        // service.
        android.content.Intent bind = new android.content.Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        com.torlelor.uc.notification.MyFirebaseMessagingService service = org.robolectric.Robolectric
                .buildService(com.torlelor.uc.notification.MyFirebaseMessagingService.class, bind).create().get();
        // The service's binder is registered for that intent, so the processor's bind reaches this
        // instance.
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(app, service.getClass()), service.onBind(bind));
        com.google.android.gms.tasks.Task<Integer> handled = new com.google.firebase.messaging.FcmBroadcastProcessor(app).process(push);
        // Waits until the processor's task has completed.
        com.torlelor.uc.myjourney.JourneyTestSupport.await(handled::isComplete);
        // Robolectric lists the binding among the started services
        org.robolectric.Shadows.shadowOf(app).clearStartedServices();
    }

    @Test
    public void theInfoViewerShowsThePageItsContentTypeNames() throws Exception {
        // The array index is the content type: 0 opens customer support, 1 information and
        // versioning, 2 credits.
        Class<?>[] pages = {com.torlelor.uc.fragments.FragmentContactCustSupport.class,
                com.torlelor.uc.fragments.FragmentInformationAndVersioning.class,
                com.torlelor.uc.fragments.FragmentCredits.class};
        for (int type = 0; type < pages.length; type++) {
            android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), InfoViewerActivity.class)
                    .putExtra(InfoViewerActivity.CONTENT_TYPE_KEY, type);
            InfoViewerActivity viewer = org.robolectric.Robolectric.buildActivity(InfoViewerActivity.class, intent).setup().get();
            MainScreenTest.settle();
            // The first fragment in the manager is taken to be the page the viewer shows.
            androidx.fragment.app.Fragment shown = viewer.getSupportFragmentManager().getFragments().get(0);
            assertEquals(pages[type], shown.getClass());
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void theCreditsOpenInAPdfViewer() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // A made-up PDF viewer is registered so that the VIEW intent for application/pdf has an
        // activity to resolve to.
        android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdfviewer";
        viewer.activityInfo.name = "org.example.pdfviewer.View";
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new android.content.Intent(android.content.Intent.ACTION_VIEW).setType("application/pdf"), viewer);
        MainActivity main = MainScreenTest.openMainScreen("carla.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_INFO_AND_VERSIONING);

        main.getCurrentFragment().getView().findViewById(R.id.go_to_credits).performClick();
        MainScreenTest.settle();

        // The credits link starts a VIEW intent for a PDF.
        android.content.Intent view = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The credits are copied to the app's external files folder; every PDF file begins with
        // the ASCII bytes "%PDF".
        byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(main.getExternalFilesDir(null), "Documents/Uconnect/credits.pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void theLicencesPageLoadsTheBundledList() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen("dora.riva@example.com", "TRIAL", false);
        MainScreenTest.click(main, main.findViewById(R.id.sliding_menu_listview), MenuListLoader.ITEM_SUBTYPE_INFO_AND_VERSIONING);
        main.getCurrentFragment().getView().findViewById(R.id.go_to_licenses).performClick();
        MainScreenTest.settle();

        android.webkit.WebView page = main.getCurrentFragment().getView().findViewById(R.id.credits_webview);
        // The web view loaded an asset URL. The prefix is stripped so AssetManager can open the
        // same file and check its contents.
        String url = org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl();
        try (java.io.InputStream in = main.getAssets().open(url.replace("file:///android_asset/", ""))) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html.contains("Apache License 2.0"));
        }
    }

    /**
     * The new password goes into both the new and the confirm fields; settle waits for any request
     * to be answered.
     */
    private static void changePassword(View page, String old, String chosen) throws InterruptedException {
        ((TextView) page.findViewById(R.id.txt_old_pwd)).setText(old);
        ((TextView) page.findViewById(R.id.txt_new_pwd)).setText(chosen);
        ((TextView) page.findViewById(R.id.txt_confirm_pwd)).setText(chosen);
        page.findViewById(R.id.btn_confirm).performClick();
        MainScreenTest.settle();
    }

    /** The first shown view with this id (several pages may hold one). */
    static View findShown(View root, int id) {
        // isShown also requires every ancestor to be visible, so copies of the id on hidden pages
        // are skipped.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        // A depth-first search in child order; the first shown match wins.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no shown view has the id.
        return null;
    }
}
