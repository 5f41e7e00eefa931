package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class color {
        public static final int viewfinder_border = 0x7F050080;
        public static final int viewfinder_laser = 0x7F050081;
        public static final int viewfinder_mask = 0x7F050082;
    }

    public static final class id {
        public static final int camera_preview = 0x7F080037;
        public static final int view_finder_view = 0x7F08010A;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 0x7F090008;
        public static final int viewfinder_border_width = 0x7F090009;
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 0x7F0A0059;
    }
}
