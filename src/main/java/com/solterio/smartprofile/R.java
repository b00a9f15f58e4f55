package com.solterio.smartprofile;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int contents_text=0x7f040000;
        public static final int encode_view=0x7f040001;
        public static final int help_button_view=0x7f040002;
        public static final int help_view=0x7f040003;
        public static final int possible_result_points=0x7f040004;
        public static final int result_image_border=0x7f040005;
        public static final int result_minor_text=0x7f040006;
        public static final int result_points=0x7f040007;
        public static final int result_text=0x7f040008;
        public static final int result_view=0x7f040009;
        public static final int sbc_header_text=0x7f04000a;
        public static final int sbc_header_view=0x7f04000b;
        public static final int sbc_list_item=0x7f04000c;
        public static final int sbc_layout_view=0x7f04000d;
        public static final int sbc_page_number_text=0x7f04000e;
        public static final int sbc_snippet_text=0x7f04000f;
        public static final int share_text=0x7f040010;
        public static final int share_view=0x7f040011;
        public static final int status_view=0x7f040012;
        public static final int status_text=0x7f040013;
        public static final int transparent=0x7f040014;
        public static final int viewfinder_frame=0x7f040015;
        public static final int viewfinder_laser=0x7f040016;
        public static final int viewfinder_mask=0x7f040017;
        public static final int imagebuttonbackground=0x7f040018;
        public static final int normaltilebackgroud=0x7f040019;
        public static final int matchtilebackgroud=0x7f04001a;
        public static final int notice_important=0x7f04001b;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int disablevibrate=0x7f020001;
        public static final int ic_help=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int ic_stat_notify_general=0x7f020004;
        public static final int ringmode=0x7f020005;
        public static final int silentmode=0x7f020006;
        public static final int splash=0x7f020007;
        public static final int transparent=0x7f020008;
        public static final int vibrate=0x7f020009;
    }
    public static final class id {
        public static final int tileLayout=0x7f050000;
        public static final int imageRing=0x7f050001;
        public static final int txt=0x7f050002;
        public static final int txtDistance=0x7f050003;
        public static final int txtLandmark=0x7f050004;
        public static final int textView3=0x7f050007;
        public static final int txtLandmarkDetail=0x7f050006;
        public static final int imageVibrate=0x7f050005;
        public static final int textView5=0x7f050009;
        public static final int txtName=0x7f050008;
        public static final int seekSensitivity=0x7f05000a;
        public static final int textView4=0x7f05000b;
        public static final int relativeLayout2=0x7f05000c;
        public static final int lblVerb=0x7f05000d;
        public static final int lblRing=0x7f05000e;
        public static final int tbRing=0x7f05000f;
        public static final int tbVerb=0x7f050010;
        public static final int txtLandmarkLocationTitle=0x7f050011;
        public static final int txtLandmarkLocation=0x7f050012;
        public static final int txtStatus=0x7f050013;
        public static final int relativeLayout1=0x7f050014;
        public static final int btnRelocate=0x7f050015;
        public static final int btnOk=0x7f050016;
        public static final int gridViewTiles=0x7f050017;
        public static final int qazone=0x7f050018;
        public static final int txtQa=0x7f050019;
        public static final int chkDefaultVerb=0x7f05001a;
        public static final int chkDefaultRing=0x7f05001b;
        public static final int textView7=0x7f05001c;
        public static final int textView8=0x7f05001d;
        public static final int sbInterval=0x7f05001e;
        public static final int textView2=0x7f05001f;
        public static final int relativeLayout3=0x7f050021;
        public static final int textView6=0x7f050020;
        public static final int chkStartService=0x7f050022;
        public static final int btnSaveOptions=0x7f050023;
    }
    public static final class layout {
        public static final int addlandmarktile=0x7f030000;
        public static final int landmarktile=0x7f030001;
        public static final int locationbasedlandmarkview=0x7f030002;
        public static final int main=0x7f030003;
        public static final int optionsettings=0x7f030004;
        public static final int splash=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int service_name=0x7f060001;
        public static final int app_description=0x7f060002;
        public static final int ui_title_locationlandmark=0x7f060003;
        public static final int ui_header_landmarkname=0x7f060004;
        public static final int ui_header_ring=0x7f060005;
        public static final int ui_header_sensitivity=0x7f060006;
        public static final int ui_button_ok=0x7f060007;
        public static final int ui_header_verb=0x7f060008;
        public static final int ui_header_control=0x7f060009;
        public static final int ui_distance_display_na=0x7f06000a;
        public static final int ui_text_here=0x7f06000b;
        public static final int ui_text_nothere=0x7f06000c;
        public static final int ui_button_add=0x7f06000d;
        public static final int ui_title_showlandmarks=0x7f06000e;
        public static final int btncaption_about=0x7f06000f;
        public static final int btncaption_quit=0x7f060010;
        public static final int msg_deletelandmarkconfirm=0x7f060011;
        public static final int msg_landmarkdeleted=0x7f060012;
        public static final int msg_optionsaved=0x7f060013;
        public static final int msg_landmarknameisblank=0x7f060014;
        public static final int msg_landmarksavingerror=0x7f060015;
        public static final int btncaption_ok=0x7f060016;
        public static final int btncaption_yes=0x7f060017;
        public static final int btncaption_no=0x7f060018;
        public static final int btncaption_options=0x7f060019;
        public static final int ui_titile_markhere=0x7f06001a;
        public static final int ui_titile_modifylandmark=0x7f06001b;
        public static final int msg_locationna_onsavelandmark=0x7f06001c;
        public static final int notice_running=0x7f060027;
        public static final int notice_stopped=0x7f060028;
        public static final int notice_energysave=0x7f060029;
        public static final int process_running=0x7f06002a;
        public static final int msg_firstrun_header=0x7f06002b;
        public static final int msg_firstrun_content=0x7f06002c;
        public static final int msg_servicestopped=0x7f06002d;
        public static final int link_toqanda=0x7f06002e;
        public static final int ui_header_defaultsetting=0x7f06001e;
        public static final int ui_title_option=0x7f06001d;
        public static final int ui_header_servicestartmode=0x7f060020;
        public static final int ui_subheader_defaultsetting=0x7f06001f;
        public static final int ui_header_energysave=0x7f060023;
        public static final int ui_subheader_servicestartupmode=0x7f060021;
        public static final int ui_titile_chkstartupmode=0x7f060022;
        public static final int ui_subheader_energysave=0x7f060024;
        public static final int ui_titile_chkenableenergysave=0x7f060025;
        public static final int ui_button_relocated=0x7f060026;
        public static final int ui_header_landmarklocation=0x7f06002f;
    }
}
