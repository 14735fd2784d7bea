package at.appscore.gboard_lite;

public final class R {
    public static final class array {
        public static final int BackImg=0x7f07001d;
        public static final int BackImgValue=0x7f07001c;
        public static final int colors=0x7f07001f;
        public static final int colorsValue=0x7f07001e;
        public static final int dict_en_a=0x7f070000;
        public static final int dict_en_b=0x7f070001;
        public static final int dict_en_c=0x7f070002;
        public static final int dict_en_d=0x7f070003;
        public static final int dict_en_e=0x7f070004;
        public static final int dict_en_f=0x7f070005;
        public static final int dict_en_g=0x7f070006;
        public static final int dict_en_h=0x7f070007;
        public static final int dict_en_i=0x7f070008;
        public static final int dict_en_j=0x7f070009;
        public static final int dict_en_k=0x7f07000a;
        public static final int dict_en_l=0x7f07000b;
        public static final int dict_en_m=0x7f07000c;
        public static final int dict_en_n=0x7f07000d;
        public static final int dict_en_o=0x7f07000e;
        public static final int dict_en_p=0x7f07000f;
        public static final int dict_en_q=0x7f070010;
        public static final int dict_en_r=0x7f070011;
        public static final int dict_en_s=0x7f070012;
        public static final int dict_en_t=0x7f070013;
        public static final int dict_en_u=0x7f070014;
        public static final int dict_en_v=0x7f070015;
        public static final int dict_en_w=0x7f070016;
        public static final int dict_en_x=0x7f070017;
        public static final int dict_en_y=0x7f070018;
        public static final int dict_en_z=0x7f070019;
        public static final int function=0x7f07001b;
        public static final int functionValue=0x7f07001a;
        public static final int height=0x7f070021;
        public static final int heightValue=0x7f070020;
        public static final int width=0x7f070023;
        public static final int widthValue=0x7f070022;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int BL=0x7f060000;
        public static final int BLT=0x7f060001;
        public static final int GE=0x7f060005;
        public static final int GN=0x7f060003;
        public static final int GNT=0x7f060004;
        public static final int LI=0x7f060009;
        public static final int LIT=0x7f06000a;
        public static final int OR=0x7f060007;
        public static final int ORT=0x7f060008;
        public static final int RT=0x7f060002;
        public static final int SW=0x7f06000b;
        public static final int SWT=0x7f06000c;
        public static final int WS=0x7f060006;
    }
    public static final class dimen {
        public static final int gesture_thumbnail_inset=0x7f080000;
        public static final int gesture_thumbnail_size=0x7f080001;
    }
    public static final class drawable {
        public static final int abc=0x7f020000;
        public static final int abcsim=0x7f020001;
        public static final int button=0x7f020002;
        public static final int button_gr=0x7f020003;
        public static final int button_pressed=0x7f020004;
        public static final int button_pressed_bl=0x7f020005;
        public static final int button_pressed_bl_gr=0x7f020006;
        public static final int button_pressed_gr=0x7f020007;
        public static final int button_pressed_li=0x7f020008;
        public static final int button_pressed_li_gr=0x7f020009;
        public static final int button_pressed_or=0x7f02000a;
        public static final int button_pressed_or_gr=0x7f02000b;
        public static final int button_pressed_sw=0x7f02000c;
        public static final int button_pressed_sw_gr=0x7f02000d;
        public static final int ic_voice_search=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int instructions=0x7f020010;
        public static final int mbutton=0x7f020011;
        public static final int mbutton_bl=0x7f020012;
        public static final int mbutton_bl_gr=0x7f020013;
        public static final int mbutton_gr=0x7f020014;
        public static final int mbutton_li=0x7f020015;
        public static final int mbutton_li_gr=0x7f020016;
        public static final int mbutton_or=0x7f020017;
        public static final int mbutton_or_gr=0x7f020018;
        public static final int mbutton_sw=0x7f020019;
        public static final int mbutton_sw_gr=0x7f02001a;
        public static final int myboard_instructions=0x7f02001b;
        public static final int numbers=0x7f02001c;
        public static final int numberssim=0x7f02001d;
        public static final int paper1=0x7f02001e;
        public static final int record=0x7f02001f;
        public static final int recordnot=0x7f020020;
        public static final int separator=0x7f020021;
        public static final int separator_bl=0x7f020022;
        public static final int separator_li=0x7f020023;
        public static final int separator_or=0x7f020024;
        public static final int separator_sw=0x7f020025;
        public static final int settings=0x7f020026;
        public static final int settings_button=0x7f020027;
        public static final int settings_button_bl=0x7f020028;
        public static final int settings_button_li=0x7f020029;
        public static final int settings_button_or=0x7f02002a;
        public static final int settings_button_sw=0x7f02002b;
        public static final int settings_pressed=0x7f02002c;
        public static final int settings_pressed_bl=0x7f02002d;
        public static final int settings_pressed_li=0x7f02002e;
        public static final int settings_pressed_or=0x7f02002f;
        public static final int settings_pressed_sw=0x7f020030;
        public static final int sym=0x7f020031;
        public static final int symsim=0x7f020032;
    }
    public static final class id {
        public static final int SpeechList=0x7f0a0013;
        public static final int UserDict=0x7f0a0019;
        public static final int addButton=0x7f0a0005;
        public static final int b_2=0x7f0a0014;
        public static final int b_3=0x7f0a0015;
        public static final int b_4=0x7f0a0016;
        public static final int b_5=0x7f0a0017;
        public static final int b_6=0x7f0a0018;
        public static final int cancelButton=0x7f0a0006;
        public static final int done=0x7f0a0002;
        public static final int gesture_name=0x7f0a0000;
        public static final int gestures=0x7f0a000d;
        public static final int gestures_overlay=0x7f0a0001;
        public static final int getfull=0x7f0a0007;
        public static final int instructions=0x7f0a0009;
        public static final int label=0x7f0a0003;
        public static final int license=0x7f0a000e;
        public static final int ll_alt=0x7f0a000c;
        public static final int ll_gboard=0x7f0a000a;
        public static final int name=0x7f0a0004;
        public static final int no=0x7f0a0008;
        public static final int seekBarPrefBarContainer=0x7f0a0012;
        public static final int seekBarPrefUnitsLeft=0x7f0a0011;
        public static final int seekBarPrefUnitsRight=0x7f0a000f;
        public static final int seekBarPrefValue=0x7f0a0010;
        public static final int sl_sug=0x7f0a000b;
        public static final int sumabccol=0x7f0a001c;
        public static final int sumfor=0x7f0a001b;
        public static final int sumtap=0x7f0a001a;
        public static final int summycol=0x7f0a001f;
        public static final int sumquickcol=0x7f0a001e;
        public static final int sumsymcol=0x7f0a001d;
    }
    public static final class layout {
        public static final int create_gesture=0x7f030000;
        public static final int dialog_rename=0x7f030001;
        public static final int gestures_item=0x7f030002;
        public static final int gestures_list=0x7f030003;
        public static final int getfull=0x7f030004;
        public static final int instructions=0x7f030005;
        public static final int main=0x7f030006;
        public static final int myboard_instructions=0x7f030007;
        public static final int seek_bar_preference=0x7f030008;
        public static final int speech=0x7f030009;
        public static final int user_dict=0x7f03000a;
    }
    public static final class raw {
        public static final int gestsym_ol=0x7f050000;
        public static final int gestsym_or=0x7f050001;
        public static final int gestsym_ul=0x7f050002;
        public static final int gestsym_ur=0x7f050003;
        public static final int gestures_num=0x7f050004;
        public static final int gestures_ol=0x7f050005;
        public static final int gestures_or=0x7f050006;
        public static final int gestures_ul=0x7f050007;
        public static final int gestures_ur=0x7f050008;
    }
    public static final class string {
        public static final int GetFullButton=0x7f090014;
        public static final int GetFullText=0x7f090013;
        public static final int UmlauteA=0x7f090001;
        public static final int UmlauteC=0x7f090009;
        public static final int UmlauteE=0x7f090002;
        public static final int UmlauteI=0x7f090003;
        public static final int UmlauteN=0x7f090006;
        public static final int UmlauteO=0x7f090004;
        public static final int UmlauteS=0x7f090007;
        public static final int UmlauteU=0x7f090005;
        public static final int UmlauteY=0x7f090008;
        public static final int allow=0x7f09000d;
        public static final int app_name=0x7f090000;
        public static final int application_error=0x7f09000e;
        public static final int button_add=0x7f090018;
        public static final int button_discard=0x7f09001a;
        public static final int button_done=0x7f09001b;
        public static final int button_reload=0x7f090019;
        public static final int buy_button=0x7f090011;
        public static final int cancel_action=0x7f090020;
        public static final int check_license=0x7f09000a;
        public static final int checking_license=0x7f09000b;
        public static final int dont_allow=0x7f09000c;
        public static final int error_missing_name=0x7f09001d;
        public static final int gestures_activity=0x7f090023;
        public static final int gestures_delete=0x7f090025;
        public static final int gestures_delete_success=0x7f090026;
        public static final int gestures_empty=0x7f090022;
        public static final int gestures_error_loading=0x7f090029;
        public static final int gestures_loading=0x7f090021;
        public static final int gestures_rename=0x7f090024;
        public static final int gestures_rename_label=0x7f090028;
        public static final int gestures_rename_title=0x7f090027;
        public static final int homepage_individual=0x7f090015;
        public static final int individual=0x7f090016;
        public static final int label_create_gesture=0x7f090017;
        public static final int prompt_gesture_name=0x7f09001c;
        public static final int quit_button=0x7f090012;
        public static final int rename_action=0x7f09001f;
        public static final int save_success=0x7f09001e;
        public static final int unlicensed_dialog_body=0x7f090010;
        public static final int unlicensed_dialog_title=0x7f09000f;
    }
    public static final class xml {
        public static final int method=0x7f040000;
        public static final int settings=0x7f040001;
        public static final int settings_basic=0x7f040002;
        public static final int settings_colors=0x7f040003;
        public static final int settings_diacritics=0x7f040004;
        public static final int settings_my=0x7f040005;
        public static final int settings_quick=0x7f040006;
        public static final int settings_simple=0x7f040007;
    }
}
