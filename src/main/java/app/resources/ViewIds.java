/*
 * Holds view ids as reassignable static ints in two parts: fixed literals named by letter and
 * digit, with a few descriptive names mixed in, and descriptive fields copied from R.id when the
 * class initializes. Lettered fields form groups of up to five per letter, the plain name then
 * suffixes 0 to 3, each group ascending in value. The literal values stay as written here and do
 * not follow R, while the R-backed fields take whatever R holds at initialization. Any code may
 * reassign a field, and the change is seen by every later reader in the process.
 */
package app.resources;

/**
 * Mutable static view ids, all sharing the upper 16 bits 0x7f0a. Field order is not value order:
 * the lettered names interleave, so for example viewA is 0x7f0a011b while viewA0 is 0x7f0a0176.
 * Code that needs ids sorted or contiguous must sort them itself.
 */
public abstract class ViewIds {
    /**
     * The digit marks a value band rather than an offset from the plain field: viewA 0x7f0a011b,
     * viewA0 0x7f0a0176, viewA1 0x7f0a023c, viewA2 0x7f0a02f3 and viewA3 0x7f0a032e each sit in a
     * different band shared with the other uppercase letters.
     */
    public static int viewA = 0x7f0a011b;

    public static int viewA0 = 0x7f0a0176;

    public static int viewA1 = 0x7f0a023c;

    public static int viewA2 = 0x7f0a02f3;

    public static int viewA3 = 0x7f0a032e;

    /**
     * viewB through viewK take the consecutive values 0x7f0a0126 to 0x7f0a012f, and viewL then
     * skips to 0x7f0a0131, so a gap in values does not mean a gap in letters.
     */
    public static int viewB = 0x7f0a0126;

    public static int viewB0 = 0x7f0a0177;

    public static int viewB1 = 0x7f0a023d;

    public static int viewB2 = 0x7f0a02f5;

    public static int viewB3 = 0x7f0a032f;

    public static int viewC = 0x7f0a0127;

    public static int viewC0 = 0x7f0a0178;

    public static int viewC1 = 0x7f0a023e;

    public static int viewC2 = 0x7f0a02f6;

    public static int viewC3 = 0x7f0a0331;

    public static int viewD = 0x7f0a0128;

    public static int viewD0 = 0x7f0a0179;

    public static int viewD1 = 0x7f0a023f;

    public static int viewD2 = 0x7f0a02f8;

    public static int viewD3 = 0x7f0a0332;

    public static int viewE = 0x7f0a0129;

    public static int viewE0 = 0x7f0a017b;

    public static int viewE1 = 0x7f0a0243;

    public static int viewE2 = 0x7f0a02f9;

    public static int viewE3 = 0x7f0a0333;

    public static int viewF = 0x7f0a012a;

    public static int viewF0 = 0x7f0a017c;

    public static int viewF1 = 0x7f0a0244;

    public static int viewF2 = 0x7f0a02fa;

    public static int viewF3 = 0x7f0a0334;

    public static int viewG = 0x7f0a012b;

    public static int viewG0 = 0x7f0a017d;

    public static int viewG1 = 0x7f0a0285;

    public static int viewG2 = 0x7f0a02fb;

    public static int viewG3 = 0x7f0a0335;

    public static int viewH = 0x7f0a012c;

    public static int viewH0 = 0x7f0a017e;

    public static int viewH1 = 0x7f0a0286;

    public static int viewH2 = 0x7f0a02fc;

    /**
     * selectContinue stands in the H group after viewH2 and, at 0x7f0a0337, falls in the 3-suffix
     * band between viewG3 0x7f0a0335 and viewI3 0x7f0a0342, so value order places it with the
     * lettered fields despite its descriptive name.
     */
    public static int selectContinue = 0x7f0a0337;

    public static int viewI = 0x7f0a012d;

    public static int viewI0 = 0x7f0a017f;

    public static int viewI1 = 0x7f0a0287;

    public static int viewI2 = 0x7f0a02fd;

    public static int viewI3 = 0x7f0a0342;

    public static int viewJ = 0x7f0a012e;

    public static int viewJ0 = 0x7f0a0181;

    public static int viewJ1 = 0x7f0a0288;

    public static int viewJ2 = 0x7f0a02fe;

    public static int viewK = 0x7f0a012f;

    public static int viewK0 = 0x7f0a0182;

    public static int viewK1 = 0x7f0a0289;

    public static int viewK2 = 0x7f0a02ff;

    public static int viewL = 0x7f0a0131;

    public static int viewL0 = 0x7f0a0183;

    public static int viewL1 = 0x7f0a028a;

    public static int viewL2 = 0x7f0a0300;

    public static int viewM = 0x7f0a0132;

    public static int viewM0 = 0x7f0a0184;

    public static int viewM1 = 0x7f0a028b;

    /**
     * permissionDesc 0x7f0a0301 and permissionTitle 0x7f0a0302 are consecutive and fit between
     * viewL2 0x7f0a0300 and viewO2 0x7f0a0303, so the 2-suffix band stays strictly ascending
     * through them.
     */
    public static int permissionDesc = 0x7f0a0301;

    public static int viewN = 0x7f0a0134;

    public static int viewN0 = 0x7f0a0185;

    public static int viewN1 = 0x7f0a029a;

    /**
     * This permissionTitle is a view id; StyleIds.permissionTitle is a string id with a different
     * value, so a static import of both names in one file cannot compile without qualifying the
     * class.
     */
    public static int permissionTitle = 0x7f0a0302;

    public static int viewO = 0x7f0a0135;

    public static int viewO0 = 0x7f0a0186;

    public static int viewO1 = 0x7f0a02c3;

    public static int viewO2 = 0x7f0a0303;

    public static int viewP = 0x7f0a0136;

    public static int viewP0 = 0x7f0a0187;

    public static int viewP1 = 0x7f0a02c4;

    public static int viewP2 = 0x7f0a0304;

    public static int viewQ = 0x7f0a0137;

    public static int viewQ0 = 0x7f0a0188;

    public static int viewQ1 = 0x7f0a02c5;

    public static int viewQ2 = 0x7f0a0305;

    public static int viewR = 0x7f0a0138;

    public static int viewR0 = 0x7f0a0189;

    public static int viewR1 = 0x7f0a02c6;

    public static int viewR2 = 0x7f0a0306;

    public static int viewS = 0x7f0a013a;

    public static int viewS0 = 0x7f0a018a;

    public static int viewS1 = 0x7f0a02c7;

    public static int viewS2 = 0x7f0a0307;

    public static int viewT = 0x7f0a013b;

    public static int viewT0 = 0x7f0a018b;

    public static int viewT1 = 0x7f0a02ca;

    public static int viewT2 = 0x7f0a0308;

    public static int viewU = 0x7f0a013c;

    public static int viewU0 = 0x7f0a018c;

    public static int viewU1 = 0x7f0a02cb;

    public static int viewU2 = 0x7f0a0309;

    public static int viewV = 0x7f0a013d;

    public static int viewV0 = 0x7f0a018d;

    public static int viewV1 = 0x7f0a02cd;

    public static int viewV2 = 0x7f0a030a;

    public static int viewW = 0x7f0a013e;

    public static int viewW0 = 0x7f0a018e;

    /**
     * permissionAllow takes the W slot of the 1-suffix band: 0x7f0a02ce lies between viewV1
     * 0x7f0a02cd and viewX1 0x7f0a02cf.
     */
    public static int permissionAllow = 0x7f0a02ce;

    public static int viewW2 = 0x7f0a030d;

    public static int viewX = 0x7f0a013f;

    public static int viewX0 = 0x7f0a018f;

    public static int viewX1 = 0x7f0a02cf;

    public static int viewX2 = 0x7f0a030e;

    public static int viewY = 0x7f0a0140;

    public static int viewY0 = 0x7f0a0190;

    public static int viewY1 = 0x7f0a02d0;

    public static int viewY2 = 0x7f0a0310;

    public static int viewZ = 0x7f0a0141;

    /**
     * viewZ0 0x7f0a0193 ends the uppercase 0-suffix band, and the lowercase 1-suffix band starts
     * one above it at viewLowerA1 0x7f0a0194.
     */
    public static int viewZ0 = 0x7f0a0193;

    public static int viewZ1 = 0x7f0a02d1;

    public static int viewZ2 = 0x7f0a0311;

    /**
     * Lowercase plain fields hold the lowest literals in the class, viewLowerA 0x7f0a0047 through
     * viewLowerZ 0x7f0a00f8, all below viewA 0x7f0a011b.
     */
    public static int viewLowerA = 0x7f0a0047;

    /**
     * viewLowerA0 0x7f0a0142 follows viewZ 0x7f0a0141 directly, so each lowercase band sits just
     * after the uppercase band one suffix lower. Sorted, the bands run lowercase plain, uppercase
     * plain, lowercase 0, uppercase 0, lowercase 1, uppercase 1, lowercase 2, uppercase 2,
     * lowercase 3, uppercase 3, which is the order to use when sorting these ids by value.
     */
    public static int viewLowerA0 = 0x7f0a0142;

    public static int viewLowerA1 = 0x7f0a0194;

    public static int viewLowerA2 = 0x7f0a02d2;

    public static int viewLowerA3 = 0x7f0a0312;

    public static int viewLowerB = 0x7f0a0048;

    public static int viewLowerB0 = 0x7f0a0148;

    public static int viewLowerB1 = 0x7f0a0195;

    public static int viewLowerB2 = 0x7f0a02d3;

    public static int viewLowerB3 = 0x7f0a0313;

    public static int viewLowerC = 0x7f0a0049;

    public static int viewLowerC0 = 0x7f0a014a;

    public static int viewLowerC1 = 0x7f0a0196;

    public static int viewLowerC2 = 0x7f0a02d4;

    public static int viewLowerC3 = 0x7f0a0314;

    public static int viewLowerD = 0x7f0a0070;

    public static int viewLowerD0 = 0x7f0a014b;

    public static int viewLowerD1 = 0x7f0a0197;

    public static int viewLowerD2 = 0x7f0a02d5;

    public static int viewLowerD3 = 0x7f0a0315;

    public static int viewLowerE = 0x7f0a0071;

    public static int viewLowerE0 = 0x7f0a014c;

    public static int viewLowerE1 = 0x7f0a0198;

    public static int viewLowerE2 = 0x7f0a02d6;

    public static int viewLowerE3 = 0x7f0a0317;

    public static int viewLowerF = 0x7f0a0074;

    public static int viewLowerF0 = 0x7f0a014d;

    public static int viewLowerF1 = 0x7f0a01d8;

    public static int viewLowerF2 = 0x7f0a02d7;

    /**
     * selectMore takes the lowercase F slot of the 3-suffix band, 0x7f0a0318, between viewLowerE3
     * 0x7f0a0317 and viewLowerG3 0x7f0a0319.
     */
    public static int selectMore = 0x7f0a0318;

    public static int viewLowerG = 0x7f0a0087;

    public static int viewLowerG0 = 0x7f0a014e;

    public static int viewLowerG1 = 0x7f0a01d9;

    public static int viewLowerG2 = 0x7f0a02d8;

    public static int viewLowerG3 = 0x7f0a0319;

    public static int viewLowerH = 0x7f0a0089;

    public static int viewLowerH0 = 0x7f0a014f;

    public static int viewLowerH1 = 0x7f0a01da;

    public static int viewLowerH2 = 0x7f0a02da;

    public static int viewLowerH3 = 0x7f0a031a;

    public static int viewLowerI = 0x7f0a008a;

    public static int viewLowerI0 = 0x7f0a0150;

    public static int viewLowerI1 = 0x7f0a01db;

    public static int viewLowerI2 = 0x7f0a02db;

    public static int viewLowerI3 = 0x7f0a031b;

    public static int viewLowerJ = 0x7f0a00a4;

    public static int viewLowerJ0 = 0x7f0a0151;

    public static int viewLowerJ1 = 0x7f0a01dc;

    public static int viewLowerJ2 = 0x7f0a02dd;

    public static int viewLowerJ3 = 0x7f0a031c;

    public static int viewLowerK = 0x7f0a00a6;

    public static int viewLowerK0 = 0x7f0a0152;

    public static int viewLowerK1 = 0x7f0a01dd;

    public static int viewLowerK2 = 0x7f0a02de;

    public static int viewLowerK3 = 0x7f0a031d;

    public static int viewLowerL = 0x7f0a00a7;

    public static int viewLowerL0 = 0x7f0a0153;

    public static int viewLowerL1 = 0x7f0a01de;

    public static int viewLowerL2 = 0x7f0a02df;

    public static int viewLowerL3 = 0x7f0a031e;

    /**
     * permissionCard holds 0x7f0a00a9 in the lowercase plain band, between viewLowerL 0x7f0a00a7
     * and viewLowerN 0x7f0a00ab, far below permissionDesc and permissionTitle; fields named alike
     * here are not close in value.
     */
    public static int permissionCard = 0x7f0a00a9;

    public static int viewLowerM0 = 0x7f0a0154;

    public static int viewLowerM1 = 0x7f0a0212;

    public static int viewLowerM2 = 0x7f0a02e1;

    public static int viewLowerM3 = 0x7f0a031f;

    public static int viewLowerN = 0x7f0a00ab;

    public static int viewLowerN0 = 0x7f0a0156;

    public static int viewLowerN1 = 0x7f0a0213;

    public static int viewLowerN2 = 0x7f0a02e2;

    public static int viewLowerN3 = 0x7f0a0320;

    public static int viewLowerO = 0x7f0a00c3;

    public static int viewLowerO0 = 0x7f0a015b;

    public static int viewLowerO1 = 0x7f0a0216;

    public static int viewLowerO2 = 0x7f0a02e3;

    public static int viewLowerO3 = 0x7f0a0321;

    public static int viewLowerP = 0x7f0a00c4;

    public static int viewLowerP0 = 0x7f0a0169;

    public static int viewLowerP1 = 0x7f0a021d;

    public static int viewLowerP2 = 0x7f0a02e4;

    public static int viewLowerP3 = 0x7f0a0322;

    public static int viewLowerQ = 0x7f0a00c5;

    public static int viewLowerQ0 = 0x7f0a016a;

    public static int viewLowerQ1 = 0x7f0a022a;

    public static int viewLowerQ2 = 0x7f0a02e5;

    /**
     * permissionSkip 0x7f0a0323 lies between viewLowerP3 0x7f0a0322 and viewLowerR3 0x7f0a0324, so
     * the permission-named fields spread over the lowercase plain, uppercase 1, uppercase 2 and
     * lowercase 3 bands and cannot be found as one block by value.
     */
    public static int permissionSkip = 0x7f0a0323;

    public static int viewLowerR = 0x7f0a00c6;

    public static int viewLowerR0 = 0x7f0a016d;

    public static int viewLowerR1 = 0x7f0a022b;

    public static int viewLowerR2 = 0x7f0a02e6;

    public static int viewLowerR3 = 0x7f0a0324;

    public static int viewLowerS = 0x7f0a00c7;

    public static int viewLowerS0 = 0x7f0a016e;

    public static int viewLowerS1 = 0x7f0a022c;

    public static int viewLowerS2 = 0x7f0a02e7;

    public static int viewLowerS3 = 0x7f0a0325;

    public static int viewLowerT = 0x7f0a00c8;

    public static int viewLowerT0 = 0x7f0a016f;

    public static int viewLowerT1 = 0x7f0a022e;

    public static int viewLowerT2 = 0x7f0a02e8;

    public static int viewLowerT3 = 0x7f0a0326;

    public static int viewLowerU = 0x7f0a00c9;

    public static int viewLowerU0 = 0x7f0a0170;

    public static int viewLowerU1 = 0x7f0a022f;

    public static int viewLowerU2 = 0x7f0a02ec;

    public static int viewLowerU3 = 0x7f0a0327;

    public static int viewLowerV = 0x7f0a00db;

    public static int viewLowerV0 = 0x7f0a0171;

    public static int viewLowerV1 = 0x7f0a0231;

    public static int viewLowerV2 = 0x7f0a02ed;

    public static int viewLowerV3 = 0x7f0a0328;

    public static int viewLowerW = 0x7f0a00dc;

    public static int viewLowerW0 = 0x7f0a0172;

    public static int viewLowerW1 = 0x7f0a0232;

    public static int viewLowerW2 = 0x7f0a02ee;

    public static int viewLowerW3 = 0x7f0a0329;

    public static int viewLowerX = 0x7f0a00dd;

    public static int viewLowerX0 = 0x7f0a0173;

    public static int viewLowerX1 = 0x7f0a0233;

    public static int viewLowerX2 = 0x7f0a02ef;

    public static int viewLowerX3 = 0x7f0a032a;

    public static int viewLowerY = 0x7f0a00f4;

    public static int viewLowerY0 = 0x7f0a0174;

    public static int viewLowerY1 = 0x7f0a0234;

    public static int viewLowerY2 = 0x7f0a02f0;

    public static int viewLowerY3 = 0x7f0a032b;

    public static int viewLowerZ = 0x7f0a00f8;

    public static int viewLowerZ0 = 0x7f0a0175;

    public static int viewLowerZ1 = 0x7f0a0237;

    public static int viewLowerZ2 = 0x7f0a02f1;

    /**
     * viewLowerZ3 0x7f0a032d sits one below viewA3 0x7f0a032e; because every band ascends and no
     * two overlap, no two literal fields in this class share a value.
     */
    public static int viewLowerZ3 = 0x7f0a032d;

    /**
     * From here the fields copy R.id during class initialization, in textual order after the
     * literals; their numbers depend on R, so the band ordering above says nothing about them.
     */
    public static int profileIcon = R.id.profileIcon;
    public static int profileTitle = R.id.profileTitle;
    public static int profileSubtitle = R.id.profileSubtitle;
    public static int headerImage = R.id.headerImage;
    public static int headerLabelOne = R.id.headerLabelOne;
    public static int headerLabelTwo = R.id.headerLabelTwo;
    /**
     * headerLabelThree and headerLabelFour read the same R.id entries as labelThree and labelFour
     * below, so each pair holds one value and a reverse lookup by id cannot tell the two fields
     * apart.
     */
    public static int headerLabelThree = R.id.labelThree;
    public static int headerLabelFour = R.id.labelFour;
    public static int titleRowContainer = R.id.titleRowContainer;
    public static int titleText = R.id.titleText;
    public static int subtitleText = R.id.subtitleText;
    public static int compressButton = R.id.compressButton;
    public static int resizeButton = R.id.resizeButton;
    public static int cropButton = R.id.cropButton;
    public static int changeFormatButton = R.id.changeFormatButton;
    public static int myPhotosButton = R.id.myPhotosButton;
    public static int headerRemoveAds = R.id.headerRemoveAds;
    public static int menuButton = R.id.menuButton;
    public static int rateButton = R.id.rateButton;
    public static int removeAdsButton = R.id.removeAdsButton;
    public static int headerCloseButton = R.id.headerCloseButton;
    public static int headerTitle = R.id.headerTitle;
    public static int navRateUs = R.id.navRateUs;
    public static int navShare = R.id.navShare;
    public static int navPrivacyPolicy = R.id.navPrivacyPolicy;
    public static int navLicense = R.id.navLicense;
    public static int navRemoveAds = R.id.navRemoveAds;
    public static int navFeedback = R.id.navFeedback;
    public static int contentView = R.id.contentView;
    public static int navigationView = R.id.navigationView;
    public static int contentConstraint = R.id.contentConstraint;
    public static int contentRelative = R.id.contentRelative;
    public static int contentFirstImage = R.id.contentFirstImage;
    public static int contentSecondImage = R.id.contentSecondImage;
    public static int contentThirdImage = R.id.contentThirdImage;
    public static int contentFourthImage = R.id.contentFourthImage;
    public static int contentFifthImage = R.id.contentFifthImage;
    public static int contentSixthRow = R.id.contentSixthRow;
    public static int contentSeventhRow = R.id.contentSeventhRow;
    public static int contentSingleView = R.id.contentSingleView;
    public static int contentBottomBar = R.id.contentBottomBar;
    public static int contentFirstText = R.id.contentFirstText;
    public static int contentSecondText = R.id.contentSecondText;
    public static int contentThirdText = R.id.contentThirdText;
    /**
     * Several fields here differ in name from the R.id entry they read, as menuImage with
     * filter_button and loadingBar with progress_view; search by the R entry name to find where
     * the id is defined.
     */
    public static int menuImage = R.id.filter_button;
    public static int toolbarLayout = R.id.toolbarLayout;
    public static int loadingBar = R.id.progress_view;
    public static int headerView = R.id.headerView;
    public static int footerLayout = R.id.footerLayout;
    public static int leftList = R.id.leftList;
    public static int centerList = R.id.centerList;
    public static int rightList = R.id.rightList;
    /**
     * statusText and actionText read entries named done_button and clear_button, so the field name
     * gives no certain hint of the view's class; check the definition before casting a found view.
     */
    public static int statusText = R.id.done_button;
    public static int actionText = R.id.clear_button;
    public static int rowCardView = R.id.rowCardView;
    public static int rowFirstImage = R.id.rowFirstImage;
    public static int cardSecondImage = R.id.cardSecondImage;
    public static int rowLastImage = R.id.rowLastImage;
    public static int rowText = R.id.rowText;
    public static int cardView = R.id.cardView;
    public static int cardFirstImage = R.id.cardFirstImage;
    public static int frameCardImage = R.id.frameCardImage;
    public static int cardImage = R.id.cardImage;
    public static int cardLastImage = R.id.cardLastImage;
    public static int frameCardRelative = R.id.frameCardRelative;
    public static int cardText = R.id.cardText;
    public static int cardInfoText = R.id.cardInfoText;
    public static int frameCardText = R.id.frameCardText;
    public static int cardExtraText = R.id.cardExtraText;
    public static int imageCardFirstImage = R.id.imageCardFirstImage;
    public static int imageCardSecondImage = R.id.imageCardSecondImage;
    public static int imageCardThirdImage = R.id.imageCardThirdImage;
    public static int imageCardFourthImage = R.id.imageCardFourthImage;
    public static int cardLinearLayout = R.id.cardLinearLayout;
    public static int viewPager = R.id.viewPager;
    /**
     * ivCrop reads crop_button and ivRename reads renameButton, mixing naming styles; the R entry
     * name, not the field name, is what a layout refers to.
     */
    public static int ivCrop = R.id.crop_button;
    public static int ivRename = R.id.renameButton;
    public static int ivPreview = R.id.ivPreview;
    public static int tvCreatedDate = R.id.tvCreatedDate;
    public static int tvImageSize = R.id.tvImageSize;
    public static int tvImagePath = R.id.tvImagePath;
    public static int tvActualSize = R.id.tvActualSize;
    public static int tvCompressedSize = R.id.tvCompressedSize;
    public static int rlImageMetaData = R.id.rlImageMetaData;
    public static int manualButton = R.id.manualButton;
    public static int confirmLayout = R.id.confirmLayout;
    public static int addMore = R.id.addMore;
    public static int confirmText = R.id.confirmText;
    public static int emptyView = R.id.emptyView;
    public static int bottomCard = R.id.bottomCard;
    public static int dividerTop = R.id.dividerTop;
    public static int dividerBottom = R.id.dividerBottom;
    public static int icon = R.id.icon;
    public static int headerContainer = R.id.headerContainer;
    public static int speedSeekBar = R.id.speedSeekBar;
    public static int switchOne = R.id.switchOne;
    public static int switchTwo = R.id.switchTwo;
    public static int switchThree = R.id.switchThree;
    public static int labelOne = R.id.labelOne;
    public static int labelTwo = R.id.labelTwo;
    /**
     * labelThree shares its value with headerLabelThree, but each is a separate static, so
     * reassigning one leaves the other unchanged.
     */
    public static int labelThree = R.id.labelThree;
    public static int labelFour = R.id.labelFour;
    public static int labelFive = R.id.labelFive;
    public static int labelSix = R.id.labelSix;
    public static int labelSeven = R.id.labelSeven;
    public static int labelEight = R.id.labelEight;
    public static int labelNine = R.id.labelNine;
    public static int backButton = R.id.back_button;
    public static int rlAds = R.id.rlAds;
    public static int tvSaved = R.id.tvSaved;
    public static int tvAfterTotalSize = R.id.tvAfterTotalSize;
    public static int tvBeforeTotalSize = R.id.tvBeforeTotalSize;
    public static int tvImageLocation = R.id.tvImageLocation;
    public static int tvPhotoCount = R.id.tvPhotoCount;
    public static int ivEnd = R.id.ivEnd;
    public static int rvImages = R.id.rvImages;
    public static int cardFirst = R.id.cardFirst;
    public static int cardSecond = R.id.cardSecond;
    public static int cardThird = R.id.cardThird;
    public static int dividerFirst = R.id.dividerFirst;
    public static int dividerSecond = R.id.dividerSecond;
    public static int dividerThird = R.id.dividerThird;
    public static int nameInput = R.id.nameInput;
    public static int valueInput = R.id.valueInput;
    public static int settingsIcon = R.id.settingsIcon;
    public static int headerLayout = R.id.headerLayout;
    public static int rowOne = R.id.rowOne;
    public static int rowTwo = R.id.rowTwo;
    public static int rowThree = R.id.rowThree;
    public static int rowFour = R.id.rowFour;
    public static int rowFive = R.id.rowFive;
    public static int rowSix = R.id.rowSix;
    public static int rowSeven = R.id.rowSeven;
    public static int rowEight = R.id.rowEight;
    public static int animationView = R.id.animationView;
    public static int volumeSeekBar = R.id.volumeSeekBar;
    public static int brightnessSeekBar = R.id.brightnessSeekBar;
    public static int switchFirst = R.id.switchFirst;
    public static int switchSecond = R.id.switchSecond;
    public static int switchThird = R.id.switchThird;
    public static int switchFourth = R.id.switchFourth;
    public static int bottomBarView = R.id.bottomBarView;
    public static int firstLabel = R.id.firstLabel;
    public static int secondLabel = R.id.secondLabel;
    public static int thirdLabel = R.id.thirdLabel;
    public static int fourthLabel = R.id.fourthLabel;
    public static int fifthLabel = R.id.fifthLabel;
    public static int sixthLabel = R.id.sixthLabel;
    public static int seventhLabel = R.id.seventhLabel;
    public static int eighthLabel = R.id.eighthLabel;
    public static int ninthLabel = R.id.ninthLabel;
    public static int tenthLabel = R.id.tenthLabel;
    public static int topCard = R.id.topCard;
    public static int dividerOne = R.id.dividerOne;
    public static int dividerTwo = R.id.dividerTwo;
    public static int iconOne = R.id.iconOne;
    public static int iconTwo = R.id.iconTwo;
    public static int detailRowOne = R.id.detailRowOne;
    public static int detailRowTwo = R.id.detailRowTwo;
    public static int topBar = R.id.topBar;
    public static int panelOne = R.id.panelOne;
    public static int panelTwo = R.id.panelTwo;
    public static int panelThree = R.id.panelThree;
    public static int panel = R.id.panel;
    public static int recyclerView = R.id.recyclerView;
    public static int bottomBar = R.id.bottomBar;
    public static int titleOne = R.id.titleOne;
    public static int titleTwo = R.id.titleTwo;
    public static int titleThree = R.id.titleThree;
    public static int titleFour = R.id.titleFour;
    public static int footerRow = R.id.footerRow;
    public static int footerLabel = R.id.footerLabel;
    /**
     * loadingFrame reads an R.id entry under a different name; look up that entry, not the field
     * name, when tracing which view it finds.
     */
    public static int loadingFrame = R.id.ucrop_frame;
    public static int progressBar = R.id.progressBar;
    public static int button = R.id.button;
    public static int dialogFrame = R.id.dialogFrame;
    public static int dialogIcon = R.id.dialogIcon;
    public static int dialogLabelOne = R.id.dialogLabelOne;
    public static int dialogLabelTwo = R.id.dialogLabelTwo;
    public static int listImage = R.id.listImage;
    /**
     * filter reads R.id.listContentLayout, so the name does not describe the view it identifies.
     */
    public static int filter = R.id.listContentLayout;
    public static int topLayout = R.id.topLayout;
    public static int bottomLayout = R.id.bottomLayout;
    public static int listTitleText = R.id.listTitleText;
    /**
     * ViewIds.selectAll is a view id while DrawableIds.selectAll is a drawable id; the two must
     * not be swapped, and a static import of both needs the class named.
     */
    public static int selectAll = R.id.selectAll;
    public static int delete = R.id.delete;
    /**
     * share reads R.id.shareButton; as with the other renamed fields, search by the R name.
     */
    public static int share = R.id.shareButton;
    public static int detailCardText = R.id.detailCardText;
    public static int detailCardSecondText = R.id.detailCardSecondText;
    public static int detailCardThirdText = R.id.detailCardThirdText;
}
