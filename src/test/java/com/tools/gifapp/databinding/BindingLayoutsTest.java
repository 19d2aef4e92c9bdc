/*
 * Inflates each of the app's data-binding layouts in a plain Robolectric activity, binds the
 * inflated root, and checks two things: the binding's class, and every public instance field of
 * that binding. A table pairs each layout id with its expected class. One loop does the inflate,
 * bind and reflect steps in turn, and labels every assertion with the layout's resource entry
 * name.
 */
package com.tools.gifapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.funny.gifmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Each binding layout, inflated through the app's resources, binds to its own binding class with
 * every view field filled: a missing id or a view of another class fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    @Test
    public void everyLayoutBindsToItsBindingClass() throws IllegalAccessException {
        // Each row is {layout resource id, expected binding class}. A layout not listed here is
        // not checked, so a new binding layout needs a row of its own.
        Object[][] layouts = {
                {R.layout.camera_record_ui, CameraRecordUiBinding.class},
                {R.layout.camera_result_ui, CameraResultUiBinding.class},
                {R.layout.item_detail_current_gif, ItemDetailCurrentGifBinding.class},
                {R.layout.item_list_active, ItemListActiveBinding.class},
                {R.layout.item_list_bitmap, ItemListBitmapBinding.class},
                {R.layout.item_list_category, ItemListCategoryBinding.class},
                {R.layout.item_list_editor_choice, ItemListEditorChoiceBinding.class},
                {R.layout.item_list_gif_image, ItemListGifImageBinding.class},
                {R.layout.item_list_home_active, ItemListHomeActiveBinding.class},
                {R.layout.item_list_home_editor_choice, ItemListHomeEditorChoiceBinding.class},
                {R.layout.item_list_home_trend, ItemListHomeTrendBinding.class},
                {R.layout.item_list_loading, ItemListLoadingBinding.class},
                {R.layout.item_list_local_image, ItemListLocalImageBinding.class},
                {R.layout.item_list_search_tag, ItemListSearchTagBinding.class},
                {R.layout.item_list_search_tags, ItemListSearchTagsBinding.class},
                {R.layout.ui_category, UiCategoryBinding.class},
                {R.layout.ui_delete_confirm, UiDeleteConfirmBinding.class},
                {R.layout.ui_details, UiDetailsBinding.class},
                {R.layout.ui_favorite, UiFavoriteBinding.class},
                {R.layout.ui_frame_selector, FrameSelectorBinding.class},
                {R.layout.ui_gif_maker, GifMakerBinding.class},
                {R.layout.ui_gif_maker_test, GifMakerTestBinding.class},
                {R.layout.ui_guide, GuideBinding.class},
                {R.layout.ui_home, HomeBinding.class},
                {R.layout.ui_home_new, HomeNewBinding.class},
                {R.layout.ui_loading, LoadingBinding.class},
                {R.layout.ui_local, UiLocalBinding.class},
                {R.layout.ui_main, UiMainBinding.class},
                {R.layout.ui_main_new, UiMainNewBinding.class},
                {R.layout.ui_maker_recoder, UiMakerRecoderBinding.class},
                {R.layout.ui_mine, UiMineBinding.class},
                {R.layout.ui_photo_editor, UiPhotoEditorBinding.class},
                {R.layout.ui_photo_share, UiPhotoShareBinding.class},
                {R.layout.ui_search_result, UiSearchResultBinding.class},
                {R.layout.ui_text_editor, UiTextEditorBinding.class},
                {R.layout.view_network_placeholder, ViewNetworkPlaceholderBinding.class},
                {R.layout.view_no_collected_placeholder, ViewNoCollectedPlaceholderBinding.class},
                {R.layout.view_no_local_placeholder, ViewNoLocalPlaceholderBinding.class},
                {R.layout.view_stub_speed_panel, ViewStubSpeedPanelBinding.class},
        };
        // A started activity gives the inflater a Context backed by the app's resources.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] layout : layouts) {
            int id = (Integer) layout[0];
            // The throwaway FrameLayout lets the root's layout_* attributes resolve against a
            // parent. Passing false keeps the root unattached, so the bound view is the layout's
            // own root.
            View root = LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false);
            // The entry name, such as "ui_home", is the message of both assertions, so a failure
            // names its layout.
            String name = activity.getResources().getResourceEntryName(id);
            // bind finds the generated binding from the inflated root; the class check then
            // catches a layout bound to the wrong class.
            ViewDataBinding binding = DataBindingUtil.bind(root);
            assertEquals(name, layout[1], binding.getClass());
            // getFields returns only public fields, inherited ones included. The static ones are
            // skipped, so only the per-instance view references are checked.
            for (Field field : binding.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // The message reads "<layout>.<field>", naming the exact view the binding left
                    // null.
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
