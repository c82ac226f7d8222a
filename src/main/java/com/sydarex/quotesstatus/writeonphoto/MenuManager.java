/*
 * Static factories for the labelled icon menus used by horizontal scroll bars: background,
 * background options, text, sticker, text background and text shadow. Each call builds a new list,
 * so changing one caller's list leaves the others untouched. Entries keep their insertion order,
 * so anything working by position depends on it, and inserting or reordering an entry shifts every
 * index after it. Every list ends with a Hide entry using the visibility-off icon. Labels are
 * plain strings, not string resources.
 */
package com.sydarex.quotesstatus.writeonphoto;

import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;

import java.util.ArrayList;

public class MenuManager {


    /**
     * Seven entries in this order: Camera 0, Gallery 1, Backgrounds 2, Gradient 3, Color 4,
     * Setting 5, Hide 6.
     */
    public static ArrayList<MenuItem> getBackgroundMenu() {
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        arrayList.add(new MenuItem(R.drawable.ic_photo_camera_black_24dp, "Camera"));
        arrayList.add(new MenuItem(R.drawable.ic_photo_library_black_24dp, "Gallery"));
        arrayList.add(new MenuItem(R.drawable.ic_collections_bookmark_black_24dp, "Backgrounds"));
        arrayList.add(new MenuItem(R.drawable.ic_gradient_black_24dp, "Gradient"));
        arrayList.add(new MenuItem(R.drawable.ic_color_lens_black_24dp, "Color"));
        arrayList.add(new MenuItem(R.drawable.ic_settings_black_24dp, "Setting"));
        arrayList.add(new MenuItem(R.drawable.ic_visibility_off_black_24dp, "Hide"));

        return arrayList;
    }

    /**
     * Four entries: Ratio 0, Blur 1, Reset 2, Hide 3; Reset uses the same refresh icon as the
     * sticker menu's Reset.
     */
    public static ArrayList<MenuItem> getBackgroundMenuItems() {
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        arrayList.add(new MenuItem(R.drawable.ic_aspect_ratio_black_24dp, "Ratio"));
        arrayList.add(new MenuItem(R.drawable.ic_blur_on_black_24dp, "Blur"));
        arrayList.add(new MenuItem(R.drawable.ic_refresh_black_24dp, "Reset"));
        arrayList.add(new MenuItem(R.drawable.ic_visibility_off_black_24dp, "Hide"));
        return arrayList;
    }

    /**
     * Twelve entries, from Fonts at 0 to Hide at 11. Color and Stroke Color share the colour lens
     * icon, so only their labels tell them apart. Opacity is at 8, Center at 9 and Top at 10.
     */
    public static ArrayList<MenuItem> getTextMenuItems() {
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        arrayList.add(new MenuItem(R.drawable.ic_font_download_black_24dp, "Fonts"));
        arrayList.add(new MenuItem(R.drawable.ic_edit_white_24dp, "Edit"));
        arrayList.add(new MenuItem(R.drawable.ic_format_shapes_black_24dp, "Scale"));
        arrayList.add(new MenuItem(R.drawable.ic_color_lens_black_24dp, "Color"));
        arrayList.add(new MenuItem(R.drawable.ic_text_fields_black_24dp, "Shadow"));
        arrayList.add(new MenuItem(R.drawable.ic_text_format_black_24dp, "Stroke"));
        arrayList.add(new MenuItem(R.drawable.ic_color_lens_black_24dp, "Stroke Color"));
        arrayList.add(new MenuItem(R.drawable.ic_format_line_spacing_black_24dp, "Line Spacing"));
        arrayList.add(new MenuItem(R.drawable.ic_opacity_black_24dp, "Opacity"));
        arrayList.add(new MenuItem(R.drawable.ic_format_align_center_black_24dp, "Center"));
        arrayList.add(new MenuItem(R.drawable.ic_vertical_align_top_black_24dp, "Top"));
        arrayList.add(new MenuItem(R.drawable.ic_visibility_off_black_24dp, "Hide"));
        return arrayList;
    }

    /**
     * Six entries: Opacity 0, Hue 1, Color 2, Top 3, Reset 4, Hide 5; Opacity and Top reuse the
     * text menu's icons.
     */
    public static ArrayList<MenuItem> getStickerMenuItems() {
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        arrayList.add(new MenuItem(R.drawable.ic_opacity_black_24dp, "Opacity"));
        arrayList.add(new MenuItem(R.drawable.ic_texture_black_24dp, "Hue"));
        arrayList.add(new MenuItem(R.drawable.ic_color_lens_black_24dp, "Color"));
        arrayList.add(new MenuItem(R.drawable.ic_vertical_align_top_black_24dp, "Top"));
        arrayList.add(new MenuItem(R.drawable.ic_refresh_black_24dp, "Reset"));
        arrayList.add(new MenuItem(R.drawable.ic_visibility_off_black_24dp, "Hide"));
        return arrayList;
    }

    /**
     * Eight entries, from Bg Color at 0 to Hide at 7. Bg Color and Outline Color both use the
     * colour lens icon, while Width and Height use the horizontal and vertical swap icons.
     */
    public static ArrayList<MenuItem> getTextBackgroundMenu() {
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        arrayList.add(new MenuItem(R.drawable.ic_color_lens_black_24dp, "Bg Color"));
        arrayList.add(new MenuItem(R.drawable.ic_opacity_black_24dp, "Alpha"));
        arrayList.add(new MenuItem(R.drawable.ic_swap_horiz_black_24dp, "Width"));
        arrayList.add(new MenuItem(R.drawable.ic_swap_vert_black_24dp, "Height"));
        arrayList.add(new MenuItem(R.drawable.ic_rounded_corner_black_24dp, "Corner"));
        arrayList.add(new MenuItem(R.drawable.ic_border_outer_black_24dp, "Outline"));
        arrayList.add(new MenuItem(R.drawable.ic_color_lens_black_24dp, "Outline Color"));
        arrayList.add(new MenuItem(R.drawable.ic_visibility_off_black_24dp, "Hide"));
        return arrayList;
    }

    /**
     * Six entries, from Blur at 0 to Hide at 5. Width and Height reuse the swap icons of the text
     * background menu, and Delete at 4 is the only entry with the delete icon.
     */
    public static ArrayList<MenuItem> getTextShadowMenu() {
        ArrayList<MenuItem> arrayList = new ArrayList<>();
        arrayList.add(new MenuItem(R.drawable.ic_blur_on_black_24dp, "Blur"));
        arrayList.add(new MenuItem(R.drawable.ic_color_lens_black_24dp, "Color"));
        arrayList.add(new MenuItem(R.drawable.ic_swap_horiz_black_24dp, "Width"));
        arrayList.add(new MenuItem(R.drawable.ic_swap_vert_black_24dp, "Height"));
        arrayList.add(new MenuItem(R.drawable.ic_delete_forever_black_24dp, "Delete"));
        arrayList.add(new MenuItem(R.drawable.ic_visibility_off_black_24dp, "Hide"));
        return arrayList;
    }

}
