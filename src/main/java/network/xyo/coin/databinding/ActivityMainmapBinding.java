package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mapbox.mapboxsdk.maps.MapView;

import network.xyo.coin.R;

/**
 * Binds the views of activity_mainmap, the main map screen: the header, the geomine, geoclaim and
 * geodrop controls, the pinned rewards, the queues, tooltips and toasts. The root is mainmapLayout.
 */
public final class ActivityMainmapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adQueueLayout;

  @NonNull
  public final TextView adQueueNumber;

  @NonNull
  public final TextView altitudeAmount;

  @NonNull
  public final RelativeLayout altitudeButtonLayout;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final TextView animatedCollectedAmount;

  @NonNull
  public final TextView animatedCollectedAmountUpper;

  @NonNull
  public final RelativeLayout asset1Background;

  @NonNull
  public final ImageView asset1Icon;

  @NonNull
  public final TextView asset1Text;

  @NonNull
  public final RelativeLayout asset2Background;

  @NonNull
  public final ImageView asset2Icon;

  @NonNull
  public final TextView asset2Text;

  @NonNull
  public final RelativeLayout asset3Background;

  @NonNull
  public final ImageView asset3Icon;

  @NonNull
  public final TextView asset3Text;

  @NonNull
  public final ImageView automineButton;

  @NonNull
  public final ImageView automineFeedback;

  @NonNull
  public final RelativeLayout automineLayout;

  @NonNull
  public final TextView automineText;

  @NonNull
  public final ProgressBar automineUnlockProgress;

  @NonNull
  public final ImageView bridgeNearby;

  @NonNull
  public final RelativeLayout claimConfig;

  @NonNull
  public final RelativeLayout claimConfigBackground;

  @NonNull
  public final TextView claimConfigClaim;

  @NonNull
  public final ImageView claimConfigCloseButton;

  @NonNull
  public final ImageView claimConfigInfo;

  @NonNull
  public final MapView claimConfigMapView;

  @NonNull
  public final TextView claimEarned;

  @NonNull
  public final TextView claimEarnings;

  @NonNull
  public final ImageView claimEarningsFeedback;

  @NonNull
  public final RelativeLayout claimEarningsLayout;

  @NonNull
  public final TextView claimEarningsToast;

  @NonNull
  public final RelativeLayout claimInfoAreaLayout;

  @NonNull
  public final TextView claimMapOwners;

  @NonNull
  public final TextView claimMapTile;

  @NonNull
  public final TextView claimMapTime;

  @NonNull
  public final TextView claimMapTotal;

  @NonNull
  public final TextView claimOwnership;

  @NonNull
  public final TextView claimPaid;

  @NonNull
  public final TextView claimRank;

  @NonNull
  public final RelativeLayout claimSuccessLayout;

  @NonNull
  public final ProgressBar claimUnlockProgress;

  @NonNull
  public final ImageView collectButtonId;

  @NonNull
  public final ProgressBar collectProgressId;

  @NonNull
  public final TextView directionAmount;

  @NonNull
  public final RelativeLayout directionButtonLayout;

  @NonNull
  public final TextView directionText;

  @NonNull
  public final RelativeLayout dropClaimedLayout;

  @NonNull
  public final TextView dropClaimedNumber;

  @NonNull
  public final RelativeLayout dropReadyTooltip;

  @NonNull
  public final RelativeLayout dropReceiptLayout;

  @NonNull
  public final TextView dropSentAmount;

  @NonNull
  public final ImageView dropSentFeedback;

  @NonNull
  public final RelativeLayout dropSentLayout;

  @NonNull
  public final TextView dropSentToast;

  @NonNull
  public final ProgressBar dropUnlockProgress;

  @NonNull
  public final ImageView economyIcon;

  @NonNull
  public final TextView geoclaimButtonPercent;

  @NonNull
  public final RelativeLayout geoclaimButtonSection;

  @NonNull
  public final RelativeLayout geoclaimLayout;

  @NonNull
  public final ImageView geoclaimNotificationCheckbox;

  @NonNull
  public final ImageView geoclaimNotificationInfo;

  @NonNull
  public final TextView geoclaimNotificationText;

  @NonNull
  public final RelativeLayout geodropButtonSection;

  @NonNull
  public final ImageView geodropClosedBox;

  @NonNull
  public final RelativeLayout geodropDooberLayer;

  @NonNull
  public final RelativeLayout geodropLayout;

  @NonNull
  public final ImageView geodropOpenBoxBottom;

  @NonNull
  public final ImageView geodropOpenBoxTop;

  @NonNull
  public final RelativeLayout geodropOpenLayout;

  @NonNull
  public final TextView geodropOpenText;

  @NonNull
  public final ImageView headerAccountIcon;

  @NonNull
  public final TextView headerCoinAmount;

  @NonNull
  public final RelativeLayout headerCoinLayout;

  @NonNull
  public final ImageView headerCoinLogo;

  @NonNull
  public final ImageView headerPlusIcon;

  @NonNull
  public final RelativeLayout homeBaseLayout;

  @NonNull
  public final TextView homeBaseNumber;

  @NonNull
  public final ImageView homebaseLockedIcon;

  @NonNull
  public final RelativeLayout mainmapLayout;

  @NonNull
  public final TextView mainmapToast;

  @NonNull
  public final RelativeLayout mobLayout;

  @NonNull
  public final TextView mobNumber;

  @NonNull
  public final TextView modeMineButtonAmount;

  @NonNull
  public final RelativeLayout modeMineButtonLayout;

  @NonNull
  public final TextView modeMineButtonText;

  @NonNull
  public final ImageView modeProgressIcon;

  @NonNull
  public final RelativeLayout modeProgressLayout;

  @NonNull
  public final ProgressBar modeProgressProgress;

  @NonNull
  public final TextView modeProgressText;

  @NonNull
  public final ImageView nfcNearby;

  @NonNull
  public final ImageView nfcNotDetected;

  @NonNull
  public final RelativeLayout pinnedBackgroundRewards;

  @NonNull
  public final RelativeLayout pinnedBackgroundRewardsCollectReadyTooltip;

  @NonNull
  public final ProgressBar pinnedBackgroundRewardsProgressColor;

  @NonNull
  public final ProgressBar pinnedBackgroundRewardsProgressWhite;

  @NonNull
  public final RelativeLayout pinnedBonusDrop;

  @NonNull
  public final ImageView pinnedBonusDropImage;

  @NonNull
  public final TextView pinnedBonusDropLevel;

  @NonNull
  public final ProgressBar pinnedBonusDropProgressColor;

  @NonNull
  public final ProgressBar pinnedBonusDropProgressWhite;

  @NonNull
  public final RelativeLayout pinnedExtensionDevices;

  @NonNull
  public final ProgressBar pinnedExtensionDevicesProgressColor;

  @NonNull
  public final ProgressBar pinnedExtensionDevicesProgressWhite;

  @NonNull
  public final RelativeLayout pinnedHodl;

  @NonNull
  public final ProgressBar pinnedHodlProgressColor;

  @NonNull
  public final ProgressBar pinnedHodlProgressWhite;

  @NonNull
  public final RelativeLayout pinnedModes;

  @NonNull
  public final RelativeLayout pinnedRewardedTasks;

  @NonNull
  public final ImageView pinnedRewardedTasksBox;

  @NonNull
  public final RelativeLayout rewardedScansLocationQueueLayout;

  @NonNull
  public final TextView rewardedScansLocationQueueNumber;

  @NonNull
  public final RelativeLayout rewardedVerificationsQueueLayout;

  @NonNull
  public final TextView rewardedVerificationsQueueNumber;

  @NonNull
  public final FrameLayout searchContainerView;

  @NonNull
  public final ImageView sentinelNearby;

  @NonNull
  public final ImageView sentinelNotDetected;

  @NonNull
  public final Button settingsDevButton;

  @NonNull
  public final Button settingsDevButton2;

  @NonNull
  public final RelativeLayout surveyQueueLayout;

  @NonNull
  public final RelativeLayout sweepstakesQueueLayout;

  @NonNull
  public final RelativeLayout teamLayout;

  @NonNull
  public final TextView teamNumber;

  @NonNull
  public final RelativeLayout tooltipEarnmoreLayout;

  @NonNull
  public final RelativeLayout tooltipGeomineLayout;

  @NonNull
  public final RelativeLayout tooltipModesLayout;

  @NonNull
  public final RelativeLayout tooltipRedeemLayout;

  @NonNull
  public final RelativeLayout tooltipTileLayout;

  @NonNull
  public final RelativeLayout venueNearbyBar;

  @NonNull
  public final TextView venueNearbyBarAmount;

  @NonNull
  public final TextView venueNearbyBarDistance;

  @NonNull
  public final RelativeLayout viewBigEarnsTooltip;

  @NonNull
  public final RelativeLayout xyoWorldBar;

  @NonNull
  public final ImageView xyoWorldClose;

  @NonNull
  public final ImageView xyoWorldIcon;

  @NonNull
  public final TextView xyoWorldTitle;

  /**
   * The constructor is private, so bind is the only way to get an instance. Arguments are
   * positional, and many share a type, so a swapped pair would still compile and bind the wrong
   * views.
   */
  private ActivityMainmapBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adQueueLayout, @NonNull TextView adQueueNumber,
      @NonNull TextView altitudeAmount, @NonNull RelativeLayout altitudeButtonLayout,
      @NonNull TextView altitudeText, @NonNull TextView animatedCollectedAmount,
      @NonNull TextView animatedCollectedAmountUpper, @NonNull RelativeLayout asset1Background,
      @NonNull ImageView asset1Icon, @NonNull TextView asset1Text,
      @NonNull RelativeLayout asset2Background, @NonNull ImageView asset2Icon,
      @NonNull TextView asset2Text, @NonNull RelativeLayout asset3Background,
      @NonNull ImageView asset3Icon, @NonNull TextView asset3Text,
      @NonNull ImageView automineButton, @NonNull ImageView automineFeedback,
      @NonNull RelativeLayout automineLayout, @NonNull TextView automineText,
      @NonNull ProgressBar automineUnlockProgress, @NonNull ImageView bridgeNearby,
      @NonNull RelativeLayout claimConfig, @NonNull RelativeLayout claimConfigBackground,
      @NonNull TextView claimConfigClaim, @NonNull ImageView claimConfigCloseButton,
      @NonNull ImageView claimConfigInfo, @NonNull MapView claimConfigMapView,
      @NonNull TextView claimEarned, @NonNull TextView claimEarnings,
      @NonNull ImageView claimEarningsFeedback, @NonNull RelativeLayout claimEarningsLayout,
      @NonNull TextView claimEarningsToast, @NonNull RelativeLayout claimInfoAreaLayout,
      @NonNull TextView claimMapOwners, @NonNull TextView claimMapTile,
      @NonNull TextView claimMapTime, @NonNull TextView claimMapTotal,
      @NonNull TextView claimOwnership, @NonNull TextView claimPaid, @NonNull TextView claimRank,
      @NonNull RelativeLayout claimSuccessLayout, @NonNull ProgressBar claimUnlockProgress,
      @NonNull ImageView collectButtonId, @NonNull ProgressBar collectProgressId,
      @NonNull TextView directionAmount, @NonNull RelativeLayout directionButtonLayout,
      @NonNull TextView directionText, @NonNull RelativeLayout dropClaimedLayout,
      @NonNull TextView dropClaimedNumber, @NonNull RelativeLayout dropReadyTooltip,
      @NonNull RelativeLayout dropReceiptLayout, @NonNull TextView dropSentAmount,
      @NonNull ImageView dropSentFeedback, @NonNull RelativeLayout dropSentLayout,
      @NonNull TextView dropSentToast, @NonNull ProgressBar dropUnlockProgress,
      @NonNull ImageView economyIcon, @NonNull TextView geoclaimButtonPercent,
      @NonNull RelativeLayout geoclaimButtonSection, @NonNull RelativeLayout geoclaimLayout,
      @NonNull ImageView geoclaimNotificationCheckbox, @NonNull ImageView geoclaimNotificationInfo,
      @NonNull TextView geoclaimNotificationText, @NonNull RelativeLayout geodropButtonSection,
      @NonNull ImageView geodropClosedBox, @NonNull RelativeLayout geodropDooberLayer,
      @NonNull RelativeLayout geodropLayout, @NonNull ImageView geodropOpenBoxBottom,
      @NonNull ImageView geodropOpenBoxTop, @NonNull RelativeLayout geodropOpenLayout,
      @NonNull TextView geodropOpenText, @NonNull ImageView headerAccountIcon,
      @NonNull TextView headerCoinAmount, @NonNull RelativeLayout headerCoinLayout,
      @NonNull ImageView headerCoinLogo, @NonNull ImageView headerPlusIcon,
      @NonNull RelativeLayout homeBaseLayout, @NonNull TextView homeBaseNumber,
      @NonNull ImageView homebaseLockedIcon, @NonNull RelativeLayout mainmapLayout,
      @NonNull TextView mainmapToast, @NonNull RelativeLayout mobLayout,
      @NonNull TextView mobNumber, @NonNull TextView modeMineButtonAmount,
      @NonNull RelativeLayout modeMineButtonLayout, @NonNull TextView modeMineButtonText,
      @NonNull ImageView modeProgressIcon, @NonNull RelativeLayout modeProgressLayout,
      @NonNull ProgressBar modeProgressProgress, @NonNull TextView modeProgressText,
      @NonNull ImageView nfcNearby, @NonNull ImageView nfcNotDetected,
      @NonNull RelativeLayout pinnedBackgroundRewards,
      @NonNull RelativeLayout pinnedBackgroundRewardsCollectReadyTooltip,
      @NonNull ProgressBar pinnedBackgroundRewardsProgressColor,
      @NonNull ProgressBar pinnedBackgroundRewardsProgressWhite,
      @NonNull RelativeLayout pinnedBonusDrop, @NonNull ImageView pinnedBonusDropImage,
      @NonNull TextView pinnedBonusDropLevel, @NonNull ProgressBar pinnedBonusDropProgressColor,
      @NonNull ProgressBar pinnedBonusDropProgressWhite,
      @NonNull RelativeLayout pinnedExtensionDevices,
      @NonNull ProgressBar pinnedExtensionDevicesProgressColor,
      @NonNull ProgressBar pinnedExtensionDevicesProgressWhite, @NonNull RelativeLayout pinnedHodl,
      @NonNull ProgressBar pinnedHodlProgressColor, @NonNull ProgressBar pinnedHodlProgressWhite,
      @NonNull RelativeLayout pinnedModes, @NonNull RelativeLayout pinnedRewardedTasks,
      @NonNull ImageView pinnedRewardedTasksBox,
      @NonNull RelativeLayout rewardedScansLocationQueueLayout,
      @NonNull TextView rewardedScansLocationQueueNumber,
      @NonNull RelativeLayout rewardedVerificationsQueueLayout,
      @NonNull TextView rewardedVerificationsQueueNumber, @NonNull FrameLayout searchContainerView,
      @NonNull ImageView sentinelNearby, @NonNull ImageView sentinelNotDetected,
      @NonNull Button settingsDevButton, @NonNull Button settingsDevButton2,
      @NonNull RelativeLayout surveyQueueLayout, @NonNull RelativeLayout sweepstakesQueueLayout,
      @NonNull RelativeLayout teamLayout, @NonNull TextView teamNumber,
      @NonNull RelativeLayout tooltipEarnmoreLayout, @NonNull RelativeLayout tooltipGeomineLayout,
      @NonNull RelativeLayout tooltipModesLayout, @NonNull RelativeLayout tooltipRedeemLayout,
      @NonNull RelativeLayout tooltipTileLayout, @NonNull RelativeLayout venueNearbyBar,
      @NonNull TextView venueNearbyBarAmount, @NonNull TextView venueNearbyBarDistance,
      @NonNull RelativeLayout viewBigEarnsTooltip, @NonNull RelativeLayout xyoWorldBar,
      @NonNull ImageView xyoWorldClose, @NonNull ImageView xyoWorldIcon,
      @NonNull TextView xyoWorldTitle) {
    this.rootView = rootView;
    this.adQueueLayout = adQueueLayout;
    this.adQueueNumber = adQueueNumber;
    this.altitudeAmount = altitudeAmount;
    this.altitudeButtonLayout = altitudeButtonLayout;
    this.altitudeText = altitudeText;
    this.animatedCollectedAmount = animatedCollectedAmount;
    this.animatedCollectedAmountUpper = animatedCollectedAmountUpper;
    this.asset1Background = asset1Background;
    this.asset1Icon = asset1Icon;
    this.asset1Text = asset1Text;
    this.asset2Background = asset2Background;
    this.asset2Icon = asset2Icon;
    this.asset2Text = asset2Text;
    this.asset3Background = asset3Background;
    this.asset3Icon = asset3Icon;
    this.asset3Text = asset3Text;
    this.automineButton = automineButton;
    this.automineFeedback = automineFeedback;
    this.automineLayout = automineLayout;
    this.automineText = automineText;
    this.automineUnlockProgress = automineUnlockProgress;
    this.bridgeNearby = bridgeNearby;
    this.claimConfig = claimConfig;
    this.claimConfigBackground = claimConfigBackground;
    this.claimConfigClaim = claimConfigClaim;
    this.claimConfigCloseButton = claimConfigCloseButton;
    this.claimConfigInfo = claimConfigInfo;
    this.claimConfigMapView = claimConfigMapView;
    this.claimEarned = claimEarned;
    this.claimEarnings = claimEarnings;
    this.claimEarningsFeedback = claimEarningsFeedback;
    this.claimEarningsLayout = claimEarningsLayout;
    this.claimEarningsToast = claimEarningsToast;
    this.claimInfoAreaLayout = claimInfoAreaLayout;
    this.claimMapOwners = claimMapOwners;
    this.claimMapTile = claimMapTile;
    this.claimMapTime = claimMapTime;
    this.claimMapTotal = claimMapTotal;
    this.claimOwnership = claimOwnership;
    this.claimPaid = claimPaid;
    this.claimRank = claimRank;
    this.claimSuccessLayout = claimSuccessLayout;
    this.claimUnlockProgress = claimUnlockProgress;
    this.collectButtonId = collectButtonId;
    this.collectProgressId = collectProgressId;
    this.directionAmount = directionAmount;
    this.directionButtonLayout = directionButtonLayout;
    this.directionText = directionText;
    this.dropClaimedLayout = dropClaimedLayout;
    this.dropClaimedNumber = dropClaimedNumber;
    this.dropReadyTooltip = dropReadyTooltip;
    this.dropReceiptLayout = dropReceiptLayout;
    this.dropSentAmount = dropSentAmount;
    this.dropSentFeedback = dropSentFeedback;
    this.dropSentLayout = dropSentLayout;
    this.dropSentToast = dropSentToast;
    this.dropUnlockProgress = dropUnlockProgress;
    this.economyIcon = economyIcon;
    this.geoclaimButtonPercent = geoclaimButtonPercent;
    this.geoclaimButtonSection = geoclaimButtonSection;
    this.geoclaimLayout = geoclaimLayout;
    this.geoclaimNotificationCheckbox = geoclaimNotificationCheckbox;
    this.geoclaimNotificationInfo = geoclaimNotificationInfo;
    this.geoclaimNotificationText = geoclaimNotificationText;
    this.geodropButtonSection = geodropButtonSection;
    this.geodropClosedBox = geodropClosedBox;
    this.geodropDooberLayer = geodropDooberLayer;
    this.geodropLayout = geodropLayout;
    this.geodropOpenBoxBottom = geodropOpenBoxBottom;
    this.geodropOpenBoxTop = geodropOpenBoxTop;
    this.geodropOpenLayout = geodropOpenLayout;
    this.geodropOpenText = geodropOpenText;
    this.headerAccountIcon = headerAccountIcon;
    this.headerCoinAmount = headerCoinAmount;
    this.headerCoinLayout = headerCoinLayout;
    this.headerCoinLogo = headerCoinLogo;
    this.headerPlusIcon = headerPlusIcon;
    this.homeBaseLayout = homeBaseLayout;
    this.homeBaseNumber = homeBaseNumber;
    this.homebaseLockedIcon = homebaseLockedIcon;
    this.mainmapLayout = mainmapLayout;
    this.mainmapToast = mainmapToast;
    this.mobLayout = mobLayout;
    this.mobNumber = mobNumber;
    this.modeMineButtonAmount = modeMineButtonAmount;
    this.modeMineButtonLayout = modeMineButtonLayout;
    this.modeMineButtonText = modeMineButtonText;
    this.modeProgressIcon = modeProgressIcon;
    this.modeProgressLayout = modeProgressLayout;
    this.modeProgressProgress = modeProgressProgress;
    this.modeProgressText = modeProgressText;
    this.nfcNearby = nfcNearby;
    this.nfcNotDetected = nfcNotDetected;
    this.pinnedBackgroundRewards = pinnedBackgroundRewards;
    this.pinnedBackgroundRewardsCollectReadyTooltip = pinnedBackgroundRewardsCollectReadyTooltip;
    this.pinnedBackgroundRewardsProgressColor = pinnedBackgroundRewardsProgressColor;
    this.pinnedBackgroundRewardsProgressWhite = pinnedBackgroundRewardsProgressWhite;
    this.pinnedBonusDrop = pinnedBonusDrop;
    this.pinnedBonusDropImage = pinnedBonusDropImage;
    this.pinnedBonusDropLevel = pinnedBonusDropLevel;
    this.pinnedBonusDropProgressColor = pinnedBonusDropProgressColor;
    this.pinnedBonusDropProgressWhite = pinnedBonusDropProgressWhite;
    this.pinnedExtensionDevices = pinnedExtensionDevices;
    this.pinnedExtensionDevicesProgressColor = pinnedExtensionDevicesProgressColor;
    this.pinnedExtensionDevicesProgressWhite = pinnedExtensionDevicesProgressWhite;
    this.pinnedHodl = pinnedHodl;
    this.pinnedHodlProgressColor = pinnedHodlProgressColor;
    this.pinnedHodlProgressWhite = pinnedHodlProgressWhite;
    this.pinnedModes = pinnedModes;
    this.pinnedRewardedTasks = pinnedRewardedTasks;
    this.pinnedRewardedTasksBox = pinnedRewardedTasksBox;
    this.rewardedScansLocationQueueLayout = rewardedScansLocationQueueLayout;
    this.rewardedScansLocationQueueNumber = rewardedScansLocationQueueNumber;
    this.rewardedVerificationsQueueLayout = rewardedVerificationsQueueLayout;
    this.rewardedVerificationsQueueNumber = rewardedVerificationsQueueNumber;
    this.searchContainerView = searchContainerView;
    this.sentinelNearby = sentinelNearby;
    this.sentinelNotDetected = sentinelNotDetected;
    this.settingsDevButton = settingsDevButton;
    this.settingsDevButton2 = settingsDevButton2;
    this.surveyQueueLayout = surveyQueueLayout;
    this.sweepstakesQueueLayout = sweepstakesQueueLayout;
    this.teamLayout = teamLayout;
    this.teamNumber = teamNumber;
    this.tooltipEarnmoreLayout = tooltipEarnmoreLayout;
    this.tooltipGeomineLayout = tooltipGeomineLayout;
    this.tooltipModesLayout = tooltipModesLayout;
    this.tooltipRedeemLayout = tooltipRedeemLayout;
    this.tooltipTileLayout = tooltipTileLayout;
    this.venueNearbyBar = venueNearbyBar;
    this.venueNearbyBarAmount = venueNearbyBarAmount;
    this.venueNearbyBarDistance = venueNearbyBarDistance;
    this.viewBigEarnsTooltip = viewBigEarnsTooltip;
    this.xyoWorldBar = xyoWorldBar;
    this.xyoWorldClose = xyoWorldClose;
    this.xyoWorldIcon = xyoWorldIcon;
    this.xyoWorldTitle = xyoWorldTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainmapBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added below. Passing attachToParent true
    // requires a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.activity_mainmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view listed is required. Each configuration variant of activity_mainmap must define all
   * these ids with these view types, or binding fails at runtime.
   */
  @NonNull
  public static ActivityMainmapBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id.
    // Reaching the code after the block therefore always means failure.
    missingId: {
      id = R.id.ad_queue_layout;
      // findChildViewById searches below the root, not the root itself. The result is cast to the
      // declared type, so an id on a view of another type throws ClassCastException.
      RelativeLayout adQueueLayout = ViewBindings.findChildViewById(rootView, id);
      if (adQueueLayout == null) {
        break missingId;
      }

      id = R.id.ad_queue_number;
      TextView adQueueNumber = ViewBindings.findChildViewById(rootView, id);
      if (adQueueNumber == null) {
        break missingId;
      }

      id = R.id.altitude_amount;
      TextView altitudeAmount = ViewBindings.findChildViewById(rootView, id);
      if (altitudeAmount == null) {
        break missingId;
      }

      id = R.id.altitude_button_layout;
      RelativeLayout altitudeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (altitudeButtonLayout == null) {
        break missingId;
      }

      id = R.id.altitude_text;
      TextView altitudeText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.animated_collected_amount;
      TextView animatedCollectedAmount = ViewBindings.findChildViewById(rootView, id);
      if (animatedCollectedAmount == null) {
        break missingId;
      }

      id = R.id.animated_collected_amount_upper;
      TextView animatedCollectedAmountUpper = ViewBindings.findChildViewById(rootView, id);
      if (animatedCollectedAmountUpper == null) {
        break missingId;
      }

      id = R.id.asset1_background;
      RelativeLayout asset1Background = ViewBindings.findChildViewById(rootView, id);
      if (asset1Background == null) {
        break missingId;
      }

      id = R.id.asset1_icon;
      ImageView asset1Icon = ViewBindings.findChildViewById(rootView, id);
      if (asset1Icon == null) {
        break missingId;
      }

      id = R.id.asset1_text;
      TextView asset1Text = ViewBindings.findChildViewById(rootView, id);
      if (asset1Text == null) {
        break missingId;
      }

      id = R.id.asset2_background;
      RelativeLayout asset2Background = ViewBindings.findChildViewById(rootView, id);
      if (asset2Background == null) {
        break missingId;
      }

      id = R.id.asset2_icon;
      ImageView asset2Icon = ViewBindings.findChildViewById(rootView, id);
      if (asset2Icon == null) {
        break missingId;
      }

      id = R.id.asset2_text;
      TextView asset2Text = ViewBindings.findChildViewById(rootView, id);
      if (asset2Text == null) {
        break missingId;
      }

      id = R.id.asset3_background;
      RelativeLayout asset3Background = ViewBindings.findChildViewById(rootView, id);
      if (asset3Background == null) {
        break missingId;
      }

      id = R.id.asset3_icon;
      ImageView asset3Icon = ViewBindings.findChildViewById(rootView, id);
      if (asset3Icon == null) {
        break missingId;
      }

      id = R.id.asset3_text;
      TextView asset3Text = ViewBindings.findChildViewById(rootView, id);
      if (asset3Text == null) {
        break missingId;
      }

      id = R.id.automine_button;
      ImageView automineButton = ViewBindings.findChildViewById(rootView, id);
      if (automineButton == null) {
        break missingId;
      }

      id = R.id.automine_feedback;
      ImageView automineFeedback = ViewBindings.findChildViewById(rootView, id);
      if (automineFeedback == null) {
        break missingId;
      }

      id = R.id.automine_layout;
      RelativeLayout automineLayout = ViewBindings.findChildViewById(rootView, id);
      if (automineLayout == null) {
        break missingId;
      }

      id = R.id.automine_text;
      TextView automineText = ViewBindings.findChildViewById(rootView, id);
      if (automineText == null) {
        break missingId;
      }

      id = R.id.automine_unlock_progress;
      ProgressBar automineUnlockProgress = ViewBindings.findChildViewById(rootView, id);
      if (automineUnlockProgress == null) {
        break missingId;
      }

      id = R.id.bridge_nearby;
      ImageView bridgeNearby = ViewBindings.findChildViewById(rootView, id);
      if (bridgeNearby == null) {
        break missingId;
      }

      id = R.id.claim_config;
      RelativeLayout claimConfig = ViewBindings.findChildViewById(rootView, id);
      if (claimConfig == null) {
        break missingId;
      }

      id = R.id.claim_config_background;
      RelativeLayout claimConfigBackground = ViewBindings.findChildViewById(rootView, id);
      if (claimConfigBackground == null) {
        break missingId;
      }

      id = R.id.claim_config_claim;
      TextView claimConfigClaim = ViewBindings.findChildViewById(rootView, id);
      if (claimConfigClaim == null) {
        break missingId;
      }

      id = R.id.claim_config_close_button;
      ImageView claimConfigCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (claimConfigCloseButton == null) {
        break missingId;
      }

      id = R.id.claim_config_info;
      ImageView claimConfigInfo = ViewBindings.findChildViewById(rootView, id);
      if (claimConfigInfo == null) {
        break missingId;
      }

      id = R.id.claim_config_map_view;
      // This is a Mapbox MapView, which needs the owner to forward its lifecycle calls. The
      // binding only finds it.
      MapView claimConfigMapView = ViewBindings.findChildViewById(rootView, id);
      if (claimConfigMapView == null) {
        break missingId;
      }

      id = R.id.claim_earned;
      TextView claimEarned = ViewBindings.findChildViewById(rootView, id);
      if (claimEarned == null) {
        break missingId;
      }

      id = R.id.claim_earnings;
      TextView claimEarnings = ViewBindings.findChildViewById(rootView, id);
      if (claimEarnings == null) {
        break missingId;
      }

      id = R.id.claim_earnings_feedback;
      ImageView claimEarningsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (claimEarningsFeedback == null) {
        break missingId;
      }

      id = R.id.claim_earnings_layout;
      RelativeLayout claimEarningsLayout = ViewBindings.findChildViewById(rootView, id);
      if (claimEarningsLayout == null) {
        break missingId;
      }

      id = R.id.claim_earnings_toast;
      TextView claimEarningsToast = ViewBindings.findChildViewById(rootView, id);
      if (claimEarningsToast == null) {
        break missingId;
      }

      id = R.id.claim_info_area_layout;
      RelativeLayout claimInfoAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (claimInfoAreaLayout == null) {
        break missingId;
      }

      id = R.id.claim_map_owners;
      TextView claimMapOwners = ViewBindings.findChildViewById(rootView, id);
      if (claimMapOwners == null) {
        break missingId;
      }

      id = R.id.claim_map_tile;
      TextView claimMapTile = ViewBindings.findChildViewById(rootView, id);
      if (claimMapTile == null) {
        break missingId;
      }

      id = R.id.claim_map_time;
      TextView claimMapTime = ViewBindings.findChildViewById(rootView, id);
      if (claimMapTime == null) {
        break missingId;
      }

      id = R.id.claim_map_total;
      TextView claimMapTotal = ViewBindings.findChildViewById(rootView, id);
      if (claimMapTotal == null) {
        break missingId;
      }

      id = R.id.claim_ownership;
      TextView claimOwnership = ViewBindings.findChildViewById(rootView, id);
      if (claimOwnership == null) {
        break missingId;
      }

      id = R.id.claim_paid;
      TextView claimPaid = ViewBindings.findChildViewById(rootView, id);
      if (claimPaid == null) {
        break missingId;
      }

      id = R.id.claim_rank;
      TextView claimRank = ViewBindings.findChildViewById(rootView, id);
      if (claimRank == null) {
        break missingId;
      }

      id = R.id.claim_success_layout;
      RelativeLayout claimSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (claimSuccessLayout == null) {
        break missingId;
      }

      id = R.id.claim_unlock_progress;
      ProgressBar claimUnlockProgress = ViewBindings.findChildViewById(rootView, id);
      if (claimUnlockProgress == null) {
        break missingId;
      }

      id = R.id.collect_button_id;
      ImageView collectButtonId = ViewBindings.findChildViewById(rootView, id);
      if (collectButtonId == null) {
        break missingId;
      }

      id = R.id.collect_progress_id;
      ProgressBar collectProgressId = ViewBindings.findChildViewById(rootView, id);
      if (collectProgressId == null) {
        break missingId;
      }

      id = R.id.direction_amount;
      TextView directionAmount = ViewBindings.findChildViewById(rootView, id);
      if (directionAmount == null) {
        break missingId;
      }

      id = R.id.direction_button_layout;
      RelativeLayout directionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (directionButtonLayout == null) {
        break missingId;
      }

      id = R.id.direction_text;
      TextView directionText = ViewBindings.findChildViewById(rootView, id);
      if (directionText == null) {
        break missingId;
      }

      id = R.id.drop_claimed_layout;
      RelativeLayout dropClaimedLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropClaimedLayout == null) {
        break missingId;
      }

      id = R.id.drop_claimed_number;
      TextView dropClaimedNumber = ViewBindings.findChildViewById(rootView, id);
      if (dropClaimedNumber == null) {
        break missingId;
      }

      id = R.id.drop_ready_tooltip;
      RelativeLayout dropReadyTooltip = ViewBindings.findChildViewById(rootView, id);
      if (dropReadyTooltip == null) {
        break missingId;
      }

      id = R.id.drop_receipt_layout;
      RelativeLayout dropReceiptLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropReceiptLayout == null) {
        break missingId;
      }

      id = R.id.drop_sent_amount;
      TextView dropSentAmount = ViewBindings.findChildViewById(rootView, id);
      if (dropSentAmount == null) {
        break missingId;
      }

      id = R.id.drop_sent_feedback;
      ImageView dropSentFeedback = ViewBindings.findChildViewById(rootView, id);
      if (dropSentFeedback == null) {
        break missingId;
      }

      id = R.id.drop_sent_layout;
      RelativeLayout dropSentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropSentLayout == null) {
        break missingId;
      }

      id = R.id.drop_sent_toast;
      TextView dropSentToast = ViewBindings.findChildViewById(rootView, id);
      if (dropSentToast == null) {
        break missingId;
      }

      id = R.id.drop_unlock_progress;
      ProgressBar dropUnlockProgress = ViewBindings.findChildViewById(rootView, id);
      if (dropUnlockProgress == null) {
        break missingId;
      }

      id = R.id.economy_icon;
      ImageView economyIcon = ViewBindings.findChildViewById(rootView, id);
      if (economyIcon == null) {
        break missingId;
      }

      id = R.id.geoclaim_button_percent;
      TextView geoclaimButtonPercent = ViewBindings.findChildViewById(rootView, id);
      if (geoclaimButtonPercent == null) {
        break missingId;
      }

      id = R.id.geoclaim_button_section;
      RelativeLayout geoclaimButtonSection = ViewBindings.findChildViewById(rootView, id);
      if (geoclaimButtonSection == null) {
        break missingId;
      }

      id = R.id.geoclaim_layout;
      RelativeLayout geoclaimLayout = ViewBindings.findChildViewById(rootView, id);
      if (geoclaimLayout == null) {
        break missingId;
      }

      id = R.id.geoclaim_notification_checkbox;
      ImageView geoclaimNotificationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (geoclaimNotificationCheckbox == null) {
        break missingId;
      }

      id = R.id.geoclaim_notification_info;
      ImageView geoclaimNotificationInfo = ViewBindings.findChildViewById(rootView, id);
      if (geoclaimNotificationInfo == null) {
        break missingId;
      }

      id = R.id.geoclaim_notification_text;
      TextView geoclaimNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (geoclaimNotificationText == null) {
        break missingId;
      }

      id = R.id.geodrop_button_section;
      RelativeLayout geodropButtonSection = ViewBindings.findChildViewById(rootView, id);
      if (geodropButtonSection == null) {
        break missingId;
      }

      id = R.id.geodrop_closed_box;
      ImageView geodropClosedBox = ViewBindings.findChildViewById(rootView, id);
      if (geodropClosedBox == null) {
        break missingId;
      }

      id = R.id.geodrop_doober_layer;
      RelativeLayout geodropDooberLayer = ViewBindings.findChildViewById(rootView, id);
      if (geodropDooberLayer == null) {
        break missingId;
      }

      id = R.id.geodrop_layout;
      RelativeLayout geodropLayout = ViewBindings.findChildViewById(rootView, id);
      if (geodropLayout == null) {
        break missingId;
      }

      id = R.id.geodrop_open_box_bottom;
      ImageView geodropOpenBoxBottom = ViewBindings.findChildViewById(rootView, id);
      if (geodropOpenBoxBottom == null) {
        break missingId;
      }

      id = R.id.geodrop_open_box_top;
      ImageView geodropOpenBoxTop = ViewBindings.findChildViewById(rootView, id);
      if (geodropOpenBoxTop == null) {
        break missingId;
      }

      id = R.id.geodrop_open_layout;
      RelativeLayout geodropOpenLayout = ViewBindings.findChildViewById(rootView, id);
      if (geodropOpenLayout == null) {
        break missingId;
      }

      id = R.id.geodrop_open_text;
      TextView geodropOpenText = ViewBindings.findChildViewById(rootView, id);
      if (geodropOpenText == null) {
        break missingId;
      }

      id = R.id.header_account_icon;
      ImageView headerAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerAccountIcon == null) {
        break missingId;
      }

      id = R.id.header_coin_amount;
      TextView headerCoinAmount = ViewBindings.findChildViewById(rootView, id);
      if (headerCoinAmount == null) {
        break missingId;
      }

      id = R.id.header_coin_layout;
      RelativeLayout headerCoinLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerCoinLayout == null) {
        break missingId;
      }

      id = R.id.header_coin_logo;
      ImageView headerCoinLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerCoinLogo == null) {
        break missingId;
      }

      id = R.id.header_plus_icon;
      ImageView headerPlusIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerPlusIcon == null) {
        break missingId;
      }

      id = R.id.home_base_layout;
      RelativeLayout homeBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeBaseLayout == null) {
        break missingId;
      }

      id = R.id.home_base_number;
      TextView homeBaseNumber = ViewBindings.findChildViewById(rootView, id);
      if (homeBaseNumber == null) {
        break missingId;
      }

      id = R.id.homebase_locked_icon;
      ImageView homebaseLockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (homebaseLockedIcon == null) {
        break missingId;
      }

      // The root is itself mainmapLayout. It is cast rather than looked up, because child lookups
      // do not match the root, and a root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout mainmapLayout = (RelativeLayout) rootView;

      id = R.id.mainmap_toast;
      TextView mainmapToast = ViewBindings.findChildViewById(rootView, id);
      if (mainmapToast == null) {
        break missingId;
      }

      id = R.id.mob_layout;
      RelativeLayout mobLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobLayout == null) {
        break missingId;
      }

      id = R.id.mob_number;
      TextView mobNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobNumber == null) {
        break missingId;
      }

      id = R.id.mode_mine_button_amount;
      TextView modeMineButtonAmount = ViewBindings.findChildViewById(rootView, id);
      if (modeMineButtonAmount == null) {
        break missingId;
      }

      id = R.id.mode_mine_button_layout;
      RelativeLayout modeMineButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeMineButtonLayout == null) {
        break missingId;
      }

      id = R.id.mode_mine_button_text;
      TextView modeMineButtonText = ViewBindings.findChildViewById(rootView, id);
      if (modeMineButtonText == null) {
        break missingId;
      }

      id = R.id.mode_progress_icon;
      ImageView modeProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeProgressIcon == null) {
        break missingId;
      }

      id = R.id.mode_progress_layout;
      RelativeLayout modeProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeProgressLayout == null) {
        break missingId;
      }

      id = R.id.mode_progress_progress;
      ProgressBar modeProgressProgress = ViewBindings.findChildViewById(rootView, id);
      if (modeProgressProgress == null) {
        break missingId;
      }

      id = R.id.mode_progress_text;
      TextView modeProgressText = ViewBindings.findChildViewById(rootView, id);
      if (modeProgressText == null) {
        break missingId;
      }

      id = R.id.nfc_nearby;
      ImageView nfcNearby = ViewBindings.findChildViewById(rootView, id);
      if (nfcNearby == null) {
        break missingId;
      }

      id = R.id.nfc_not_detected;
      ImageView nfcNotDetected = ViewBindings.findChildViewById(rootView, id);
      if (nfcNotDetected == null) {
        break missingId;
      }

      id = R.id.pinned_background_rewards;
      RelativeLayout pinnedBackgroundRewards = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBackgroundRewards == null) {
        break missingId;
      }

      id = R.id.pinned_background_rewards_collect_ready_tooltip;
      RelativeLayout pinnedBackgroundRewardsCollectReadyTooltip = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBackgroundRewardsCollectReadyTooltip == null) {
        break missingId;
      }

      id = R.id.pinned_background_rewards_progress_color;
      ProgressBar pinnedBackgroundRewardsProgressColor = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBackgroundRewardsProgressColor == null) {
        break missingId;
      }

      id = R.id.pinned_background_rewards_progress_white;
      ProgressBar pinnedBackgroundRewardsProgressWhite = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBackgroundRewardsProgressWhite == null) {
        break missingId;
      }

      id = R.id.pinned_bonus_drop;
      RelativeLayout pinnedBonusDrop = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBonusDrop == null) {
        break missingId;
      }

      id = R.id.pinned_bonus_drop_image;
      ImageView pinnedBonusDropImage = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBonusDropImage == null) {
        break missingId;
      }

      id = R.id.pinned_bonus_drop_level;
      TextView pinnedBonusDropLevel = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBonusDropLevel == null) {
        break missingId;
      }

      id = R.id.pinned_bonus_drop_progress_color;
      ProgressBar pinnedBonusDropProgressColor = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBonusDropProgressColor == null) {
        break missingId;
      }

      id = R.id.pinned_bonus_drop_progress_white;
      ProgressBar pinnedBonusDropProgressWhite = ViewBindings.findChildViewById(rootView, id);
      if (pinnedBonusDropProgressWhite == null) {
        break missingId;
      }

      id = R.id.pinned_extension_devices;
      RelativeLayout pinnedExtensionDevices = ViewBindings.findChildViewById(rootView, id);
      if (pinnedExtensionDevices == null) {
        break missingId;
      }

      id = R.id.pinned_extension_devices_progress_color;
      ProgressBar pinnedExtensionDevicesProgressColor = ViewBindings.findChildViewById(rootView, id);
      if (pinnedExtensionDevicesProgressColor == null) {
        break missingId;
      }

      id = R.id.pinned_extension_devices_progress_white;
      ProgressBar pinnedExtensionDevicesProgressWhite = ViewBindings.findChildViewById(rootView, id);
      if (pinnedExtensionDevicesProgressWhite == null) {
        break missingId;
      }

      id = R.id.pinned_hodl;
      RelativeLayout pinnedHodl = ViewBindings.findChildViewById(rootView, id);
      if (pinnedHodl == null) {
        break missingId;
      }

      id = R.id.pinned_hodl_progress_color;
      ProgressBar pinnedHodlProgressColor = ViewBindings.findChildViewById(rootView, id);
      if (pinnedHodlProgressColor == null) {
        break missingId;
      }

      id = R.id.pinned_hodl_progress_white;
      ProgressBar pinnedHodlProgressWhite = ViewBindings.findChildViewById(rootView, id);
      if (pinnedHodlProgressWhite == null) {
        break missingId;
      }

      id = R.id.pinned_modes;
      RelativeLayout pinnedModes = ViewBindings.findChildViewById(rootView, id);
      if (pinnedModes == null) {
        break missingId;
      }

      id = R.id.pinned_rewarded_tasks;
      RelativeLayout pinnedRewardedTasks = ViewBindings.findChildViewById(rootView, id);
      if (pinnedRewardedTasks == null) {
        break missingId;
      }

      id = R.id.pinned_rewarded_tasks_box;
      ImageView pinnedRewardedTasksBox = ViewBindings.findChildViewById(rootView, id);
      if (pinnedRewardedTasksBox == null) {
        break missingId;
      }

      id = R.id.rewarded_scans_location_queue_layout;
      RelativeLayout rewardedScansLocationQueueLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardedScansLocationQueueLayout == null) {
        break missingId;
      }

      id = R.id.rewarded_scans_location_queue_number;
      TextView rewardedScansLocationQueueNumber = ViewBindings.findChildViewById(rootView, id);
      if (rewardedScansLocationQueueNumber == null) {
        break missingId;
      }

      id = R.id.rewarded_verifications_queue_layout;
      RelativeLayout rewardedVerificationsQueueLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardedVerificationsQueueLayout == null) {
        break missingId;
      }

      id = R.id.rewarded_verifications_queue_number;
      TextView rewardedVerificationsQueueNumber = ViewBindings.findChildViewById(rootView, id);
      if (rewardedVerificationsQueueNumber == null) {
        break missingId;
      }

      id = R.id.search_container_view;
      FrameLayout searchContainerView = ViewBindings.findChildViewById(rootView, id);
      if (searchContainerView == null) {
        break missingId;
      }

      id = R.id.sentinel_nearby;
      ImageView sentinelNearby = ViewBindings.findChildViewById(rootView, id);
      if (sentinelNearby == null) {
        break missingId;
      }

      id = R.id.sentinel_not_detected;
      ImageView sentinelNotDetected = ViewBindings.findChildViewById(rootView, id);
      if (sentinelNotDetected == null) {
        break missingId;
      }

      id = R.id.settings_dev_button;
      // This is required like every other view, so every layout variant must include it even where
      // it is never shown.
      Button settingsDevButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsDevButton == null) {
        break missingId;
      }

      id = R.id.settings_dev_button2;
      Button settingsDevButton2 = ViewBindings.findChildViewById(rootView, id);
      if (settingsDevButton2 == null) {
        break missingId;
      }

      id = R.id.survey_queue_layout;
      RelativeLayout surveyQueueLayout = ViewBindings.findChildViewById(rootView, id);
      if (surveyQueueLayout == null) {
        break missingId;
      }

      id = R.id.sweepstakes_queue_layout;
      RelativeLayout sweepstakesQueueLayout = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesQueueLayout == null) {
        break missingId;
      }

      id = R.id.team_layout;
      RelativeLayout teamLayout = ViewBindings.findChildViewById(rootView, id);
      if (teamLayout == null) {
        break missingId;
      }

      id = R.id.team_number;
      TextView teamNumber = ViewBindings.findChildViewById(rootView, id);
      if (teamNumber == null) {
        break missingId;
      }

      id = R.id.tooltip_earnmore_layout;
      RelativeLayout tooltipEarnmoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipEarnmoreLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_geomine_layout;
      RelativeLayout tooltipGeomineLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipGeomineLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_modes_layout;
      RelativeLayout tooltipModesLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipModesLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_redeem_layout;
      RelativeLayout tooltipRedeemLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipRedeemLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_tile_layout;
      RelativeLayout tooltipTileLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTileLayout == null) {
        break missingId;
      }

      id = R.id.venue_nearby_bar;
      RelativeLayout venueNearbyBar = ViewBindings.findChildViewById(rootView, id);
      if (venueNearbyBar == null) {
        break missingId;
      }

      id = R.id.venue_nearby_bar_amount;
      TextView venueNearbyBarAmount = ViewBindings.findChildViewById(rootView, id);
      if (venueNearbyBarAmount == null) {
        break missingId;
      }

      id = R.id.venue_nearby_bar_distance;
      TextView venueNearbyBarDistance = ViewBindings.findChildViewById(rootView, id);
      if (venueNearbyBarDistance == null) {
        break missingId;
      }

      id = R.id.view_big_earns_tooltip;
      RelativeLayout viewBigEarnsTooltip = ViewBindings.findChildViewById(rootView, id);
      if (viewBigEarnsTooltip == null) {
        break missingId;
      }

      id = R.id.xyo_world_bar;
      RelativeLayout xyoWorldBar = ViewBindings.findChildViewById(rootView, id);
      if (xyoWorldBar == null) {
        break missingId;
      }

      id = R.id.xyo_world_close;
      ImageView xyoWorldClose = ViewBindings.findChildViewById(rootView, id);
      if (xyoWorldClose == null) {
        break missingId;
      }

      id = R.id.xyo_world_icon;
      ImageView xyoWorldIcon = ViewBindings.findChildViewById(rootView, id);
      if (xyoWorldIcon == null) {
        break missingId;
      }

      id = R.id.xyo_world_title;
      TextView xyoWorldTitle = ViewBindings.findChildViewById(rootView, id);
      if (xyoWorldTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor parameter order exactly, which is the
      // alphabetical field order, with the root first.
      return new ActivityMainmapBinding((RelativeLayout) rootView, adQueueLayout, adQueueNumber,
          altitudeAmount, altitudeButtonLayout, altitudeText, animatedCollectedAmount,
          animatedCollectedAmountUpper, asset1Background, asset1Icon, asset1Text, asset2Background,
          asset2Icon, asset2Text, asset3Background, asset3Icon, asset3Text, automineButton,
          automineFeedback, automineLayout, automineText, automineUnlockProgress, bridgeNearby,
          claimConfig, claimConfigBackground, claimConfigClaim, claimConfigCloseButton,
          claimConfigInfo, claimConfigMapView, claimEarned, claimEarnings, claimEarningsFeedback,
          claimEarningsLayout, claimEarningsToast, claimInfoAreaLayout, claimMapOwners,
          claimMapTile, claimMapTime, claimMapTotal, claimOwnership, claimPaid, claimRank,
          claimSuccessLayout, claimUnlockProgress, collectButtonId, collectProgressId,
          directionAmount, directionButtonLayout, directionText, dropClaimedLayout,
          dropClaimedNumber, dropReadyTooltip, dropReceiptLayout, dropSentAmount, dropSentFeedback,
          dropSentLayout, dropSentToast, dropUnlockProgress, economyIcon, geoclaimButtonPercent,
          geoclaimButtonSection, geoclaimLayout, geoclaimNotificationCheckbox,
          geoclaimNotificationInfo, geoclaimNotificationText, geodropButtonSection,
          geodropClosedBox, geodropDooberLayer, geodropLayout, geodropOpenBoxBottom,
          geodropOpenBoxTop, geodropOpenLayout, geodropOpenText, headerAccountIcon,
          headerCoinAmount, headerCoinLayout, headerCoinLogo, headerPlusIcon, homeBaseLayout,
          homeBaseNumber, homebaseLockedIcon, mainmapLayout, mainmapToast, mobLayout, mobNumber,
          modeMineButtonAmount, modeMineButtonLayout, modeMineButtonText, modeProgressIcon,
          modeProgressLayout, modeProgressProgress, modeProgressText, nfcNearby, nfcNotDetected,
          pinnedBackgroundRewards, pinnedBackgroundRewardsCollectReadyTooltip,
          pinnedBackgroundRewardsProgressColor, pinnedBackgroundRewardsProgressWhite,
          pinnedBonusDrop, pinnedBonusDropImage, pinnedBonusDropLevel, pinnedBonusDropProgressColor,
          pinnedBonusDropProgressWhite, pinnedExtensionDevices, pinnedExtensionDevicesProgressColor,
          pinnedExtensionDevicesProgressWhite, pinnedHodl, pinnedHodlProgressColor,
          pinnedHodlProgressWhite, pinnedModes, pinnedRewardedTasks, pinnedRewardedTasksBox,
          rewardedScansLocationQueueLayout, rewardedScansLocationQueueNumber,
          rewardedVerificationsQueueLayout, rewardedVerificationsQueueNumber, searchContainerView,
          sentinelNearby, sentinelNotDetected, settingsDevButton, settingsDevButton2,
          surveyQueueLayout, sweepstakesQueueLayout, teamLayout, teamNumber, tooltipEarnmoreLayout,
          tooltipGeomineLayout, tooltipModesLayout, tooltipRedeemLayout, tooltipTileLayout,
          venueNearbyBar, venueNearbyBarAmount, venueNearbyBarDistance, viewBigEarnsTooltip,
          xyoWorldBar, xyoWorldClose, xyoWorldIcon, xyoWorldTitle);
    }
    // getResourceName turns the id left by the failed lookup into its resource name, so the error
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
