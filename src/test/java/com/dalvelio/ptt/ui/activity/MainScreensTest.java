/*
 * Opens each screen reached from the main screen in Robolectric, using an intent that carries the
 * extras the screen reads. Each test drives the screen by clicks, key events or direct handler
 * calls, then checks what it shows, whether it finishes, what it starts next or what result it
 * hands back. createService runs before every test: it sets up the preference singletons and
 * ContextHolder, saves a login, starts PttService and registers its binder with the shadow
 * application, so that any bind from a screen reaches that running instance. destroyService ends
 * the service after each test. The picture helper writes real JPEG files for screens that decode a
 * path.
 */
package com.dalvelio.ptt.ui.activity;

import static com.dalvelio.ptt.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.MediaUploadEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.adapter.MediaUploadAdapter;
import com.dalvelio.ptt.ui.adapter.album.AlbumImage;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.ptt.util.CryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens reached from the main screen open; the main screen's tabs switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainScreensTest {

    /**
     * Created anew before each test; holding the controller lets destroyService end the same
     * instance the screens were bound to.
     */
    private ServiceController<PttService> service;

    /** The screens bind PttService: the binding hands them the service started here, as the app starts it. */
    @Before
    public void createService() {
        Application app = RuntimeEnvironment.getApplication();
        // Both preference singletons are set up before anything reads them;
        // settingsShowTheStoredValuesAndStoreAChange later writes and reads SystemPreferences
        // through the same getInstance.
        SystemPreferences.getInstance().init(app);
        LoginPreferences.getInstance().init(app);
        // The saved account is 13800000002, the same account that
        // messageImageViewerShowsTheMessagePicture opens DatabaseManager under.
        LoginPreferences.getInstance().saveLogin("13800000002", "bob02");
        ContextHolder.init(app);
        // create followed by startCommand(0, 1) runs onCreate and then onStartCommand with no
        // flags and start id 1, as a started service receives them.
        service = Robolectric.buildService(PttService.class).create().startCommand(0, 1);
        // With this registration, every bindService to PttService during the test receives the
        // IBinder that this running instance's onBind returned, so the screens talk to the service
        // started above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PttService.class),
                service.get().onBind(new Intent()));
    }

    @After
    public void destroyService() {
        // Ending the service here lets the next test's createService start a fresh one.
        service.destroy();
    }

    @Test
    public void textPreviewShowsTheTextAndATapCloses() {
        // PreviewTextActivity takes its text from the "content" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewTextActivity.class).putExtra("content", "hello");
        PreviewTextActivity activity = Robolectric.buildActivity(PreviewTextActivity.class, intent).setup().get();
        TextView content = (TextView) activity.findViewById(R.id.content);
        assertEquals("hello", content.getText().toString());

        ((android.view.View) content.getParent()).performClick();
        // The click went to the text view's parent rather than to the text itself, so this passes
        // only if the container's listener called finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gifPreviewOfAnEmojiOpensAndBackCloses() {
        // The content is an emoji code alone, the form that MessageScreensTest shows the chat
        // passes to this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewGifActivity.class).putExtra("content", "[赞]");
        PreviewGifActivity activity = Robolectric.buildActivity(PreviewGifActivity.class, intent).setup().get();

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumPickerOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickPhotoActivity.class).putExtra("chat_session_key", "801");
        PickPhotoActivity activity = Robolectric.buildActivity(PickPhotoActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The list must have one row per entry of albumList, whatever count the runtime's media
        // store yields, zero included.
        assertEquals(activity.albumList.size(), list.getAdapter().getCount());

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewOfTheGridSelectionUnselectsOnTheGrid() {
        ArrayList<AlbumImage> images = new ArrayList<AlbumImage>();
        // Two images whose path and thumbnail path are the same file name; the files need not
        // exist for the selection logic.
        for (int i = 0; i < 2; i++) {
            AlbumImage image = new AlbumImage();
            image.setPath("/sdcard/DCIM/" + i + ".jpg");
            image.setThumbPath("/sdcard/DCIM/" + i + ".jpg");
            images.add(image);
        }
        Intent grid = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
                .putExtra("imagelist", images).putExtra("name", "Camera");
        // The grid is set up first because its adapter is reached through the static
        // ImageGridActivity.getAlbumAdapter, which is where the preview below finds the selection.
        Robolectric.buildActivity(ImageGridActivity.class, grid).setup();
        for (int i = 0; i < 2; i++) {
            // The selected-items map, each item's selected flag and the count (on the next line)
            // are set separately; the checks after the unselect inspect all three.
            ImageGridActivity.getAlbumAdapter().getSelectedItems().put(i, images.get(i));
            ImageGridActivity.getAlbumAdapter().setItemSelected(i, true);
        }
        ImageGridActivity.getAlbumAdapter().setSelectedCount(2);

        // Built with no extras, yet it must show two pages, so its pages come from the grid
        // adapter's selection set above.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.viewPager)).getAdapter().getCount());
        // the first image is shown; unselect it, then leave the preview
        preview.findViewById(R.id.select_btn).performClick();
        // Unselecting the shown first image drops the count from 2 to 1 at once, before the
        // preview closes.
        assertEquals(1, ImageGridActivity.getAlbumAdapter().getSelectedCount());
        preview.findViewById(R.id.back_btn).performClick();

        // After back, the map keeps only index 1, and the AlbumImage objects' own flags match:
        // images.get(0) false, images.get(1) true.
        assertEquals(1, ImageGridActivity.getAlbumAdapter().getSelectedItems().size());
        assertFalse(images.get(0).isSelected());
        assertTrue(images.get(1).isSelected());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void messageImageViewerShowsTheMessagePicture() {
        // The database is opened for the account before saving, so the returned id is one the
        // viewer can load.
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), "13800000002");
        MessageEntity message = new MessageEntity();
        message.setCallId("801");
        message.setType(2);
        message.setFileUrl("file:///sdcard/ptcl/a.jpg");
        Long id = DatabaseManager.getInstance().saveMessage(message);

        // CUR_MESSAGE is put as a primitive long, the form the viewer reads it back in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewMessageImagesActivity.class).putExtra("CUR_MESSAGE", id.longValue());
        PreviewMessageImagesActivity activity = Robolectric.buildActivity(PreviewMessageImagesActivity.class, intent).setup().get();
        // Runs whatever the activity posted to the main looper while loading, so message is set
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(id, activity.message.getId());
        // One picture message gives exactly one page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    private static boolean shown(MainActivity activity, int fragmentId) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(fragmentId);
        // A missing fragment makes findFragmentById return null, so the test fails with a
        // NullPointerException rather than an assertion.
        return !fragment.isHidden();
    }

    private static void assertTab(MainActivity activity, int shownId) {
        // For each of the three tabs, the visibility must equal (id == shownId): shownId's
        // fragment is shown and the other two are hidden.
        int[] ids = { R.id.fragment_chat, R.id.fragment_contact, R.id.fragment_more };
        for (int id : ids) {
            assertEquals(id == shownId, shown(activity, id));
        }
    }

    @Test
    public void mainTabsSwitchByTheirButtonsAndByTheDpad() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle runs what setup posted before the fragments are inspected; it is repeated after
        // every click and key press for the same reason.
        idle();
        assertTab(activity, R.id.fragment_chat);

        activity.findViewById(R.id.tabbutton_more).performClick();
        idle();
        assertTab(activity, R.id.fragment_more);
        activity.findViewById(R.id.tabbutton_contact).performClick();
        idle();
        assertTab(activity, R.id.fragment_contact);

        // right and left step through the tabs and wrap around at either end
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertTab(activity, R.id.fragment_more);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertTab(activity, R.id.fragment_chat);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertTab(activity, R.id.fragment_more);
    }

    @Test
    public void chatOfAnUnknownSessionSaysSoAndCloses() {
        // No session exists under "none", so the chat toasts error_call and finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("chat_session_key", "none");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        idle();

        assertEquals(activity.getString(R.string.error_call), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowTheStoredValuesAndStoreAChange() {
        // Stored as false first, so the switch must start unchecked whatever the default is.
        SystemPreferences.getInstance().setBoolean(ConfigKey.SYSTEM_REMEMBER_PASSWORD, false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        CompoundButton remember = (CompoundButton) activity.findViewById(R.id.switch_remember_password);
        assertFalse(remember.isChecked());

        // setChecked runs the change listener synchronously, so the preference is written and the
        // toast shown without idling the looper.
        remember.setChecked(true);
        assertTrue(SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_REMEMBER_PASSWORD));
        assertEquals(activity.getString(R.string.toast_open_remember_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localUploadsOpenTheCollectorForAPicture() {
        MediaUploadActivity activity = Robolectric.buildActivity(MediaUploadActivity.class).setup().get();
        idle();
        // The click handler is called directly, with null in place of the clicked view.
        activity.onUploadImage(null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaUploadCollectActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the 0 the activity puts.
        assertEquals(0, started.getIntExtra("mediaType", -1));
    }

    /**
     * Writes a width-by-height ARGB_8888 bitmap as a quality-90 JPEG into the cache directory and
     * closes the stream before returning the file.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return photo;
    }

    @Test
    public void anUploadRowDrawnAgainForAReportWithoutItsFileDropsTheOtherPicture() throws Exception {
        MediaUploadActivity activity = Robolectric.buildActivity(MediaUploadActivity.class).setup().get();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.listview_media);
        MediaUploadAdapter adapter = (MediaUploadAdapter) list.getAdapter();
        // a report whose picture has since been removed, and one with its picture
        adapter.addItem(new MediaUploadEntity(null, 0, "yard", "/sdcard/ptcl/removed.jpg", 0, 1, 0, 2, null));
        // The two items differ only in description and file path: "yard" points at no file, while
        // "gate" points at a 40x30 JPEG written by picture.
        adapter.addItem(new MediaUploadEntity(null, 0, "gate", picture("gate.jpg", 40, 30).getPath(), 0, 1, 0, 2, null));

        // A null convertView makes the adapter inflate a fresh row.
        View row = adapter.getView(0, null, list);
        ImageView thumb = (ImageView) row.findViewById(R.id.img_media);
        assertNotEquals(R.drawable.media_error, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        // The row drawn for position 0 is handed back as convertView for position 1, so thumb is
        // the same ImageView; its drawable must now be media_error rather than what position 0
        // left in it.
        adapter.getView(1, row, list);
        assertEquals(R.drawable.media_error, shadowOf(thumb.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectorRefusesAnUploadWithoutDescription() {
        // mediaType 0 is the value MediaUploadActivity.onUploadImage puts, as the test above
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaUploadCollectActivity.class).putExtra("mediaType", 0);
        MediaUploadCollectActivity activity = Robolectric.buildActivity(MediaUploadCollectActivity.class, intent).setup().get();
        idle();

        // The description field is left empty, so the refusal toast is toast_desc_is_null.
        activity.onUpload(null);
        assertEquals(activity.getString(R.string.toast_desc_is_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberPickOpensWithItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberSelectActivity.class).putExtra("SelectType", 0);
        MemberSelectActivity activity = Robolectric.buildActivity(MemberSelectActivity.class, intent).setup().get();
        idle();

        assertEquals(activity.getString(R.string.select_contacts_list),
                ((TextView) activity.findViewById(R.id.title_bar_txt_name)).getText().toString());
        // The organisation label must match the bound service's group manager, which also shows
        // that the bind set pttService.
        assertEquals(activity.pttService.getGroupManager().getCompanyName(), activity.orgNameText.getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyPage() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();

        ((EditText) activity.findViewById(R.id.search_bar_txt_condition)).setText("nobody");
        // setText runs the search listener synchronously; "nobody" matches no contact, so the
        // empty layout is visible at once.
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }

    @Test
    public void photoPreviewHandsBackThePhoto() throws Exception {
        File photo = picture("photo.jpg", 40, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class).putExtra("PhotoPath", photo.getPath());
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_send).performClick();
        // The result is RESULT_OK, and its PhotoPath equals the path the intent carried.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getStringExtra("PhotoPath"));
    }

    @Test
    public void aLargePhotoThatCannotBeCompressedIsShownAndSentAsItIs() throws Exception {
        // 800x1280, a much bigger picture than the 40x30 one used in
        // photoPreviewHandsBackThePhoto.
        File photo = picture("large.jpg", 800, 1280);
        // the compressed copy cannot be written
        File copy = new File(CryptoUtil.getFilePath("compress.jpg"));
        // A directory made at the copy's own path means no file can be written there; the
        // assertTrue makes sure nothing already stood at that path.
        assertTrue(copy.mkdirs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class).putExtra("PhotoPath", photo.getPath());
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();

        CheckBox original = (CheckBox) activity.findViewById(R.id.checkbox_original);
        // Checking and then unchecking leaves the box unchecked, but runs its change listener
        // twice.
        original.setChecked(true);
        original.setChecked(false);
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Because the copy could not be written, the path handed back is the original picture's.
        assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getStringExtra("PhotoPath"));
        // Removes the directory so a later run can write compress.jpg again.
        copy.delete();
    }
}
