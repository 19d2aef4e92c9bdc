/*
 * Maps the tag string on an inflated layout's root view to the binding class for that layout, and
 * binds the view through that class's static bind(view, component). The component argument is
 * passed on unchanged. The lookup is a plain switch on the exact tag text, so the result depends
 * only on the tag and not on the view.
 */
package android.databinding;

import android.view.View;

import com.tools.gifapp.databinding.*;

/**
 * Which binding class belongs to a layout, by the tag on the layout's root (the data binding
 * compiler writes this class in a real build). Each entry calls the binding class's own factory.
 */
class DataBinderMapper {

    /**
     * Returns null for a tag of no binding layout.
     */
    static ViewDataBinding getDataBinder(DataBindingComponent component, View view, String tag) {
        // A Java switch on a String throws NullPointerException when the tag is null, so callers
        // must pass a real tag. Each case has to match the whole tag, including the "layout/"
        // prefix and the trailing "_0". A layout file that is renamed or added without a matching
        // case here falls through to the default branch and yields null.
        switch (tag) {
            case "layout/camera_record_ui_0":
                return CameraRecordUiBinding.bind(view, component);
            case "layout/camera_result_ui_0":
                return CameraResultUiBinding.bind(view, component);
            case "layout/item_detail_current_gif_0":
                return ItemDetailCurrentGifBinding.bind(view, component);
            case "layout/item_list_active_0":
                return ItemListActiveBinding.bind(view, component);
            case "layout/item_list_bitmap_0":
                return ItemListBitmapBinding.bind(view, component);
            case "layout/item_list_category_0":
                return ItemListCategoryBinding.bind(view, component);
            case "layout/item_list_editor_choice_0":
                return ItemListEditorChoiceBinding.bind(view, component);
            case "layout/item_list_gif_image_0":
                return ItemListGifImageBinding.bind(view, component);
            case "layout/item_list_home_active_0":
                return ItemListHomeActiveBinding.bind(view, component);
            case "layout/item_list_home_editor_choice_0":
                return ItemListHomeEditorChoiceBinding.bind(view, component);
            case "layout/item_list_home_trend_0":
                return ItemListHomeTrendBinding.bind(view, component);
            case "layout/item_list_loading_0":
                return ItemListLoadingBinding.bind(view, component);
            case "layout/item_list_local_image_0":
                return ItemListLocalImageBinding.bind(view, component);
            case "layout/item_list_search_tag_0":
                return ItemListSearchTagBinding.bind(view, component);
            // This is a separate layout from item_list_search_tag above, with its own binding
            // class, even though the two names differ by one letter.
            case "layout/item_list_search_tags_0":
                return ItemListSearchTagsBinding.bind(view, component);
            case "layout/ui_category_0":
                return UiCategoryBinding.bind(view, component);
            case "layout/ui_delete_confirm_0":
                return UiDeleteConfirmBinding.bind(view, component);
            case "layout/ui_details_0":
                return UiDetailsBinding.bind(view, component);
            case "layout/ui_favorite_0":
                return UiFavoriteBinding.bind(view, component);
            // From here on, several class names do not follow the layout names: ui_frame_selector
            // binds with FrameSelectorBinding, ui_gif_maker with GifMakerBinding, ui_guide with
            // GuideBinding, ui_home with HomeBinding and ui_loading with LoadingBinding, all
            // without the Ui prefix. A lookup that builds the class name from the layout name
            // would miss these layouts.
            case "layout/ui_frame_selector_0":
                return FrameSelectorBinding.bind(view, component);
            case "layout/ui_gif_maker_0":
                return GifMakerBinding.bind(view, component);
            case "layout/ui_gif_maker_test_0":
                return GifMakerTestBinding.bind(view, component);
            case "layout/ui_guide_0":
                return GuideBinding.bind(view, component);
            case "layout/ui_home_0":
                return HomeBinding.bind(view, component);
            case "layout/ui_home_new_0":
                return HomeNewBinding.bind(view, component);
            case "layout/ui_loading_0":
                return LoadingBinding.bind(view, component);
            case "layout/ui_local_0":
                return UiLocalBinding.bind(view, component);
            case "layout/ui_main_0":
                return UiMainBinding.bind(view, component);
            case "layout/ui_main_new_0":
                return UiMainNewBinding.bind(view, component);
            case "layout/ui_maker_recoder_0":
                return UiMakerRecoderBinding.bind(view, component);
            case "layout/ui_mine_0":
                return UiMineBinding.bind(view, component);
            case "layout/ui_photo_editor_0":
                return UiPhotoEditorBinding.bind(view, component);
            case "layout/ui_photo_share_0":
                return UiPhotoShareBinding.bind(view, component);
            case "layout/ui_search_result_0":
                return UiSearchResultBinding.bind(view, component);
            case "layout/ui_text_editor_0":
                return UiTextEditorBinding.bind(view, component);
            case "layout/view_network_placeholder_0":
                return ViewNetworkPlaceholderBinding.bind(view, component);
            case "layout/view_no_collected_placeholder_0":
                return ViewNoCollectedPlaceholderBinding.bind(view, component);
            case "layout/view_no_local_placeholder_0":
                return ViewNoLocalPlaceholderBinding.bind(view, component);
            case "layout/view_stub_speed_panel_0":
                return ViewStubSpeedPanelBinding.bind(view, component);
            // Any view whose root carries a tag not listed above ends here, and the caller
            // receives null rather than an exception.
            default:
                return null;
        }
    }
}
