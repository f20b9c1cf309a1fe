package es.dravevik.comprasocialresponsable;

public final class R {
    public static final class anim {
        public static final int down_from_top=0x7f040000;
        public static final int up_from_bottom=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int fondomenu=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int logo=0x7f020002;
        public static final int logo_comprasocial=0x7f020003;
        public static final int logo_fundacion_ciees=0x7f020004;
        public static final int mybutton=0x7f020005;
        public static final int style_tag_light=0x7f020006;
        public static final int style_tag_shadow=0x7f020007;
    }
    public static final class id {
        public static final int LayoutListarCompanys=0x7f090001;
        public static final int ListaCompanys=0x7f090002;
        public static final int action_settings=0x7f090025;
        public static final int btnDonar=0x7f09001d;
        public static final int btnEmpresas=0x7f090009;
        public static final int btnInfoSocial=0x7f090008;
        public static final int btnScanQR=0x7f09000a;
        public static final int btn_confirmar=0x7f090024;
        public static final int buttonFinalizar=0x7f090015;
        public static final int etxt_importe=0x7f090020;
        public static final int etxt_pin=0x7f090022;
        public static final int imageECI=0x7f090006;
        public static final int imageView1=0x7f090004;
        public static final int imageView2=0x7f090005;
        public static final int imageViewCompany=0x7f09000e;
        public static final int image_logo_empresa=0x7f090016;
        public static final int img_ciees=0x7f090012;
        public static final int img_ecinnova=0x7f090013;
        public static final int img_logo=0x7f090014;
        public static final int linearLayout1=0x7f090003;
        public static final int progressBarCargaCompanys=0x7f090000;
        public static final int progressBarCargaEmpresa=0x7f09000b;
        public static final int progressBar_comprobar_pin=0x7f090023;
        public static final int relativeLayout1=0x7f09000d;
        public static final int relativeLayout2=0x7f09000c;
        public static final int scrollView1=0x7f090007;
        public static final int txtCompany=0x7f09000f;
        public static final int txt_Empresa_colaboradora=0x7f09001c;
        public static final int txt_cantidad_donada=0x7f090010;
        public static final int txt_importe=0x7f09001f;
        public static final int txt_info_app1=0x7f090017;
        public static final int txt_info_app2=0x7f090018;
        public static final int txt_info_app3=0x7f090019;
        public static final int txt_info_app4=0x7f09001b;
        public static final int txt_info_appLink=0x7f09001a;
        public static final int txt_mensaje_donativo=0x7f090011;
        public static final int txt_nombre_empresa=0x7f09001e;
        public static final int txt_pin=0x7f090021;
    }
    public static final class layout {
        public static final int activity_listar_companys=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int carga=0x7f030002;
        public static final int company=0x7f030003;
        public static final int donacion=0x7f030004;
        public static final int info_app=0x7f030005;
        public static final int info_empresa=0x7f030006;
        public static final int porcentaje_importe=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int empresa_colaboradora=0x7f060003;
        public static final int hello_world=0x7f060001;
        public static final int info_app1=0x7f060004;
        public static final int info_app2=0x7f060005;
        public static final int info_app3=0x7f060006;
        public static final int info_app4=0x7f060008;
        public static final int info_appLink=0x7f060007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int CustomActionBarTheme=0x7f070002;
        public static final int MyActionBar=0x7f070003;
    }
}
