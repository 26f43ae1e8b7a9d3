/*
 * Holds style ids as reassignable static ints: pairs of fixed literals sharing the 0x7f13 prefix,
 * one descriptively named literal among them, then string ids copied from R.string when the class
 * initializes. Within a pair the plain name holds the lower value and the 0-suffixed name a higher
 * one, as styleA 0x7f130084 and styleA0 0x7f1301b0. A caller gets whatever value a field holds at
 * the moment of the read, since any code may reassign it.
 */
package app.resources;

public abstract class StyleIds {
    /**
     * The uppercase plain fields rise with the letter from styleA 0x7f130084 to styleZ 0x7f13015a,
     * with uneven gaps: styleB 0x7f130097 to styleC 0x7f130098 is consecutive, while styleL
     * 0x7f1300b7 to styleM 0x7f1300bb skips three values.
     */
    public static int styleA = 0x7f130084;

    public static int styleA0 = 0x7f1301b0;

    public static int styleB = 0x7f130097;

    public static int styleB0 = 0x7f1301b2;

    public static int styleC = 0x7f130098;

    public static int styleC0 = 0x7f1301b3;

    public static int styleD = 0x7f13009a;

    public static int styleD0 = 0x7f1301b7;

    public static int styleE = 0x7f13009e;

    public static int styleE0 = 0x7f1301c1;

    public static int styleF = 0x7f13009f;

    public static int styleF0 = 0x7f1301c2;

    public static int styleG = 0x7f1300a0;

    public static int styleG0 = 0x7f1301c5;

    public static int styleH = 0x7f1300ad;

    public static int styleH0 = 0x7f1301c7;

    public static int styleI = 0x7f1300ae;

    public static int styleI0 = 0x7f1301c8;

    public static int styleJ = 0x7f1300af;

    public static int styleJ0 = 0x7f1301cb;

    public static int styleK = 0x7f1300b0;

    /**
     * From styleK on, the uppercase plain fields stand alone without a 0-suffixed partner; pairing
     * picks up again with the lowercase letters.
     */
    public static int styleL = 0x7f1300b7;

    public static int styleM = 0x7f1300bb;

    public static int styleN = 0x7f1300bc;

    public static int styleO = 0x7f1300e7;

    public static int styleP = 0x7f1300e8;

    public static int styleQ = 0x7f130135;

    public static int styleR = 0x7f130136;

    public static int styleS = 0x7f130137;

    public static int styleT = 0x7f13013b;

    public static int styleU = 0x7f13013c;

    public static int styleV = 0x7f130149;

    public static int styleW = 0x7f130150;

    public static int styleX = 0x7f130157;

    /**
     * appFolderName is a plain literal inside the style run, 0x7f130159, between styleX 0x7f130157
     * and styleZ 0x7f13015a, so treat it as a value of the same 0x7f13 range as its neighbours
     * whatever its name suggests.
     */
    public static int appFolderName = 0x7f130159;

    public static int styleZ = 0x7f13015a;

    /**
     * Sorted by value the four runs interleave: lowercase plain from styleLowerA 0x7f130003 to
     * styleLowerZ 0x7f130082, then uppercase plain from 0x7f130084, then lowercase 0-suffixed
     * starting at styleLowerA0 0x7f13015b right after styleZ, ending at styleLowerZ0 0x7f1301af
     * just below styleA0 0x7f1301b0.
     */
    public static int styleLowerA = 0x7f130003;

    public static int styleLowerA0 = 0x7f13015b;

    public static int styleLowerB = 0x7f130004;

    public static int styleLowerB0 = 0x7f13015c;

    public static int styleLowerC = 0x7f130005;

    public static int styleLowerC0 = 0x7f13015d;

    public static int styleLowerD = 0x7f130006;

    public static int styleLowerD0 = 0x7f13015f;

    public static int styleLowerE = 0x7f130007;

    public static int styleLowerE0 = 0x7f130161;

    public static int styleLowerF = 0x7f130008;

    public static int styleLowerF0 = 0x7f130167;

    public static int styleLowerG = 0x7f130009;

    public static int styleLowerG0 = 0x7f13016f;

    public static int styleLowerH = 0x7f13000a;

    public static int styleLowerH0 = 0x7f130170;

    public static int styleLowerI = 0x7f13000b;

    public static int styleLowerI0 = 0x7f130172;

    public static int styleLowerJ = 0x7f13000c;

    public static int styleLowerJ0 = 0x7f130175;

    public static int styleLowerK = 0x7f13000d;

    public static int styleLowerK0 = 0x7f130176;

    public static int styleLowerL = 0x7f13002c;

    public static int styleLowerL0 = 0x7f130178;

    public static int styleLowerM = 0x7f130032;

    public static int styleLowerM0 = 0x7f130179;

    public static int styleLowerN = 0x7f130034;

    public static int styleLowerN0 = 0x7f13017c;

    public static int styleLowerO = 0x7f130037;

    public static int styleLowerO0 = 0x7f13017e;

    public static int styleLowerP = 0x7f130054;

    public static int styleLowerP0 = 0x7f130188;

    public static int styleLowerQ = 0x7f130056;

    public static int styleLowerQ0 = 0x7f130189;

    public static int styleLowerR = 0x7f130075;

    public static int styleLowerR0 = 0x7f130190;

    public static int styleLowerS = 0x7f130076;

    public static int styleLowerS0 = 0x7f130191;

    public static int styleLowerT = 0x7f130077;

    public static int styleLowerT0 = 0x7f130198;

    public static int styleLowerU = 0x7f130078;

    public static int styleLowerU0 = 0x7f13019c;

    public static int styleLowerV = 0x7f13007a;

    public static int styleLowerV0 = 0x7f13019d;

    public static int styleLowerW = 0x7f13007e;

    public static int styleLowerW0 = 0x7f13019e;

    public static int styleLowerX = 0x7f13007f;

    public static int styleLowerX0 = 0x7f1301ac;

    public static int styleLowerY = 0x7f130080;

    public static int styleLowerY0 = 0x7f1301ad;

    public static int styleLowerZ = 0x7f130082;

    public static int styleLowerZ0 = 0x7f1301af;

    /**
     * These fields read R.string, not a style type, so they suit text lookups such as getString
     * rather than theme calls; their values come from R at class initialization, not from literals
     * in this source.
     */
    public static int versionLabel = R.string.version_label;
    /**
     * This permissionTitle is a string id and differs from ViewIds.permissionTitle, which holds a
     * view id; qualify the class when code uses both.
     */
    public static int permissionTitle = R.string.permission_title;
    public static int permissionMessage = R.string.permission_message;
    public static int appName = R.string.app_name;
    public static int noImagesSelected = R.string.no_images_selected;
    public static int shareAppMessage = R.string.share_app_message;
    public static int permissionRequiredTitle = R.string.permission_required_title;
    public static int permissionRequiredMessage = R.string.permission_required_message;
    public static int storagePermissionRequired = R.string.storage_permission_required;
    public static int adjustImages = R.string.adjust_images_title;
    public static int changeFormat = R.string.adjust_change_format_title;
    public static int compressing = R.string.adjust_compressing;
    public static int confirm = R.string.adjust_confirm;
    public static int maxImagesReached = R.string.adjust_max_images;
    public static int noImages = R.string.adjust_no_images;
    public static int resizeImages = R.string.adjust_resize_title;
    public static int selectAtLeastImages = R.string.adjust_select_at_least;
    public static int selectFormat = R.string.adjust_select_format;
    public static int previewTitle = R.string.preview_title;
    public static int resizeTitle = R.string.preview_resize_title;
    public static int resultTitle = R.string.preview_result_title;
    public static int defaultTitle = R.string.preview_default_title;
    public static int emptyListMessage = R.string.no_images_available;
    public static int listMessage = R.string.loading;
    public static int selectionPrompt = R.string.result_folder;
    public static int selectedLabel = R.string.selected;
    public static int allTitle = R.string.all_images;
    public static int imagesTitle = R.string.compressed_photos;
    public static int resizedTitle = R.string.resized_photos;
    public static int cropTitle = R.string.cropped_photos;
    public static int pdfTitle = R.string.photos_pdf;
    public static int emptyPdfMessage = R.string.photos_no_pdf;
    public static int otherTitle = R.string.photos_other_formats;
    public static int noFilesMessage = R.string.select_image_toast_message;
    public static int notificationTitle = R.string.notification_title;
    public static int notificationBody = R.string.notification_body;
}
