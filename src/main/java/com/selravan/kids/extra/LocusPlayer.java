/*
 * Draws tracking data on a Baidu map: the current positions of one or more terminals as markers,
 * or a recorded track replayed point by point with optional connecting segments, plus one floating
 * info window laid over the map. Playback state is a cursor, currentPoint, that walks a doubly
 * linked chain built from the track list in startPlayback. stepForward, stepBackward and seekTo
 * move the cursor and call addLocusPoint and showPointInfo to draw points and fill the window. The
 * info window is a single inflated panel reused for every point and terminal, and its tag holds
 * the LatLng it is pinned to so map moves can reposition it through showInfoWindow. resetMap,
 * stopPlayback and destroy return map and state to empty, and after destroy the released flag
 * stops overlays from being added or cleared.
 */
package com.selravan.kids.extra;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.selravan.kids.R;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocusPlayer {
   /**
    * Bumped by each showPointInfo call; a reverse geocode reply updates the window only if the
    * number it captured still matches, so replies for an earlier point are dropped.
    */
   protected int geocodeSequence = 0;
   /**
    * Options of every drawn track point, keyed by the point; addLocusPoint, seekTo and stepForward
    * treat a missing entry as a point not yet on the map.
    */
   protected HashMap<LocusResult, MarkerOptions> markerOptionsMap = new HashMap();
   /**
    * Segment to the previous point, stored only while showLine is on.
    */
   protected HashMap<LocusResult, PolylineOptions> polylineOptionsMap = new HashMap();
   private BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);
   private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
   protected int smallOffset;
   protected int largeOffset;
   protected BaiduMap baiduMap;
   protected MapView mapView;
   /**
    * Time the last hide animation began; showInfoWindow ignores calls for 750 ms after it.
    */
   protected long lastInfoWindowTime;
   protected Handler handler;
   public List<LocationResult> locationList;
   protected Marker currentMarker;
   protected List<Marker> markerList;
   protected Marker hoverMarker;
   protected Activity activity;
   protected ItemViewHolder infoWindow;
   protected boolean infoWindowRaised;
   /**
    * Terminal last shown in the window; updateLocation refreshes the time only for this terminal.
    */
   protected LocationResult currentLocation;
   protected boolean showLine;
   protected List<LocusResult> locusList;
   /**
    * Playback cursor: the next point to draw, one past the point shown; null before setup and
    * after the last point.
    */
   protected LocusResult currentPoint;
   /**
    * Set once the cursor has run past the last point; the next startPlayback then restarts from
    * the first point.
    */
   protected boolean finished;
   protected boolean playing;
   /**
    * Value of playing at pausePlayback, so resumePlayback restarts only a track that was running.
    */
   protected boolean wasPlaying;
   protected SeekBar seekBar;
   protected ImageView playButton;
   /**
    * Set by destroy; from then on overlays are neither added nor cleared.
    */
   protected boolean released;
   protected LocationResult terminalLocation;
   /**
    * Next z-index for middle track points, shared by all instances; it starts at 2 so segments at
    * z 1 stay below, while start and end markers use 999 and 1000.
    */
   protected static int zIndexCounter = 2;

   /**
    * The activity must be a MyMainActivity, whose container receives the single info window view;
    * the view is anchored top-left so showInfoWindow can place it through topMargin and
    * leftMargin.
    */
   public LocusPlayer(MapView mapView, Activity activity) {
      this.locationList = new ArrayList();
      this.markerList = new ArrayList();
      this.handler = new LocusPlayHandler(this);
      this.mapView = mapView;
      this.baiduMap = mapView.getMap();
      this.activity = activity;
      ItemViewHolder item = new ItemViewHolder(this);
      View infoView = View.inflate(this.activity, R.layout.selravan_custom_info_window, null);
      FrameLayout infowindowContener = ((MyMainActivity)this.activity).getInfowindowContener();
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.LEFT | Gravity.TOP;
      params.rightMargin = -500;
      params.bottomMargin = -500;
      infowindowContener.addView(infoView, params);

      item.panel = infoView;
      item.icon = (ImageView)infoView.findViewById(R.id.infowindow_satellite_iv);
      item.title = (TextView)infoView.findViewById(R.id.infowindow_name_tv);
      item.subtitle = (TextView)infoView.findViewById(R.id.infowindow_address_tv);
      item.time = (TextView)infoView.findViewById(R.id.infowindow_date_tv);
      item.powerText = (TextView)infoView.findViewById(R.id.infowindow_battery_tv);
      item.statusIcon = (ImageView)infoView.findViewById(R.id.infowindow_battery_iv);
      item.playButton = infoView.findViewById(R.id.myinfowindow_right);
      item.locateButton = infoView.findViewById(R.id.myinfowindow_left);
      item.playButton.setOnClickListener(new BatteryClickListener(this, item));
      item.locateButton.setOnClickListener(new LocationClickListener(this, item));
      this.infoWindow = item;
      // Pixel lifts of the window above its anchor point, 40 dp and 5 dp; showInfoWindow picks
      // one.
      this.largeOffset = DensityUtil.dpToPx(activity, 40.0F);
      this.smallOffset = DensityUtil.dpToPx(activity, 5.0F);
      baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
      baiduMap.setOnMapClickListener(new MapClickListener(this));
      baiduMap.setOnMarkerClickListener(this.markerClickListener);
      baiduMap.setOnMapStatusChangeListener(this.mapStatusListener);
   }

   protected static void resetStatic() {
   }

   /**
    * Projects the point to screen pixels and returns true when it falls outside the map view's
    * width or height; if projection throws, the point counts as visible.
    */
   private boolean isOutOfView(LatLng targetLatLng) {
      boolean isOut = true;

      try {
         Point point = this.baiduMap.getProjection().toScreenLocation(targetLatLng);
         if(point.x < 0 || point.x > this.mapView.getWidth() || point.y < 0 || point.y > this.mapView.getHeight()) {
            return isOut;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Reads the position stored under "extra" in the marker and, if its terminalid matches, copies
    * curdatetime into datetime and writes it back in a fresh bundle. Returns false on no match or
    * on any exception, such as a null marker or a missing extra.
    */
   private static boolean updateMarkerInfo(LocationResult source, Marker target) {
      try {
         Bundle extraInfo = target.getExtraInfo();
         LocationResult result = (LocationResult)extraInfo.getParcelable("extra");
         if(result.terminalid.equals(source.terminalid)) {
            result.datetime = source.curdatetime;
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra", result);
            target.setExtraInfo(bundle);
            return true;
         }
      } catch (Exception ignored) {
      }

      return false;
   }

   /**
    * Picks the source icon for positionType 1, 2 or 3 and tags it with a label; any other value
    * leaves icon and tag unchanged.
    */
   private static void setPositionTypeIcon(ImageView icon, int positionType) {
      if(positionType == 1) {
         icon.setImageResource(R.drawable.selravan_showinfo_satellite_image);
         icon.setTag("GPS");
      } else if(positionType == 2) {
         icon.setImageResource(R.drawable.selravan_showinfo_tracksign_image);
         icon.setTag("基站");
      } else if(positionType == 3) {
         icon.setImageResource(R.drawable.selravan_infowindow_positiontype_wifi);
         icon.setTag("WIFI");
      }

   }

   /**
    * Thresholds: 79 and up shows level 4, 56 to 78 level 3, 42 to 55 level 2, 35 to 41 level 1,
    * below 35 level 0; for example 60 gives level 3.
    */
   private static void setBatteryView(ImageView icon, TextView powerText, int power) {
      powerText.setText(power + "%");
      if(power < 79) {
         if(power < 56) {
            if(power < 42) {
               if(power < 35) {
                  icon.setBackgroundResource(R.drawable.selravan_battery_0);
               } else {
                  icon.setBackgroundResource(R.drawable.selravan_battery_1);
               }
            } else {
               icon.setBackgroundResource(R.drawable.selravan_battery_2);
            }
         } else {
            icon.setBackgroundResource(R.drawable.selravan_battery_3);
         }
      } else {
         icon.setBackgroundResource(R.drawable.selravan_battery_4);
      }

      powerText.setTag(power + "%");
   }

   /**
    * rawTime is expected as 14 digits yyyyMMddHHmmss; by default it becomes yyyy-MM-dd  HH:mm with
    * the seconds dropped.
    */
   protected static void showFormattedTime(TextView view, String rawTime, String address) {
      StringBuilder timeStringBuilder = new StringBuilder(rawTime);
      if(!TextUtils.isEmpty(address)) {
         // A long address leaves room only for the short date without the year.
         Pattern matchCount = Pattern.compile("\\p{ASCII}");
         Matcher matcher = matchCount.matcher(address);

         // Counts ASCII characters; every other character weighs double, so 20 ASCII plus 22
         // others weigh 20 + 44 = 64, over 62, and take the short form.
         int inner;
         for(inner = 0; matcher.find(); ++inner) {
            ;
         }

         int outter = address.length() - inner;
         if(outter > 30 || inner + outter * 2 > 62) {
            // Drops the year and the seconds, leaving MMddHHmm, then inserts separators to give
            // MM-dd  HH:mm.
            timeStringBuilder.delete(0, 4).delete(timeStringBuilder.length() - 2, timeStringBuilder.length());
            timeStringBuilder.insert(2, "-").insert(5, "  ").insert(9, ":");
            view.setText(timeStringBuilder.toString());
            return;
         }
      }

      // Each insert index counts the characters already inserted before it, e.g. the colon lands
      // at 14 after two dashes and two spaces.
      timeStringBuilder.insert(4, "-").insert(7, "-").insert(10, "  ").insert(14, ":");
      timeStringBuilder.delete(timeStringBuilder.length() - 2, timeStringBuilder.length());
      view.setText(timeStringBuilder.toString());
   }

   /**
    * Starts an asynchronous reverse geocode handled by AddressResolveListener; coordinates are
    * stored as integer millionths of a degree, so 12345678 becomes 12.345678.
    */
   private void resolveAddress(final LocationResult locationResult) {
      GeoCoder gc = GeoCoder.newInstance();
      gc.setOnGetGeoCodeResultListener(new AddressResolveListener(this, locationResult));
      gc.reverseGeoCode((new ReverseGeoCodeOption()).location(new LatLng(locationResult.baidulat / 1000000.0D, locationResult.baidulng / 1000000.0D)));
   }

   /**
    * Clears every overlay unless released, restarts middle-point z-indexes at 2 and hides the
    * window; markerOptionsMap is left as is.
    */
   private void resetMap() {
      if(!this.released) {
         this.baiduMap.clear();
      }

      zIndexCounter = 2;
      this.hideInfoWindow();
   }

   /**
    * Stops the panel's animation and hides it; does nothing when the panel is not visible.
    */
   public final void hideInfoWindow() {
      if(this.infoWindow.panel.getVisibility() == View.VISIBLE) {
         this.infoWindow.panel.clearAnimation();
         this.infoWindow.panel.setVisibility(View.INVISIBLE);
         this.infoWindowRaised = false;
      }
   }

   /**
    * index runs from 0 to locusList.size(), the seek bar range set in startPlayback. Seeking
    * pauses playback, draws any missing points up to the target, centres on it and shows its
    * window when moveCamera is set; locusList and playButton must already be set.
    */
   public final void seekTo(int index, boolean moveCamera) {
      if(this.locusList != null && !this.locusList.isEmpty()) {
         if(this.finished) {
            this.currentPoint = (LocusResult)this.locusList.get(0);
         }

         this.playing = false;
         this.playButton.setBackgroundResource(R.drawable.selravan_play_select);
         MapStatusUpdate mapStatusUpdate;
         // Index 0 only centres on the first point; it draws nothing and leaves the cursor as set
         // above.
         if(index == 0) {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(((LocusResult)this.locusList.get(0)).latlng);
            this.baiduMap.setMapStatus(mapStatusUpdate);
            if(moveCamera) {
               this.showPointInfo((LocusResult)this.locusList.get(0), true);
            }
         } else if(index == this.locusList.size()) {
            while(this.currentPoint != null) {
               MarkerOptions point = (MarkerOptions)this.markerOptionsMap.get(this.currentPoint);
               if(point == null) {
                  this.addLocusPoint(this.currentPoint);
               }

               this.currentPoint = this.currentPoint.next;
            }

            this.finished = true;
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(((LocusResult)this.locusList.get(index - 1)).latlng);
            this.baiduMap.setMapStatus(mapStatusUpdate);
            if(moveCamera) {
               this.showPointInfo((LocusResult)this.locusList.get(index - 1), true);
            }
         } else {
            this.locusList.indexOf(this.currentPoint);
            // The target is element index - 1; the loop walks from the first point until the
            // cursor's pre is the target, so for index 3 points 0 to 2 are drawn and the cursor
            // stops on point 3.
            LocusResult currentPoint = (LocusResult)this.locusList.get(index - 1);
            this.finished = false;

            for(this.currentPoint = (LocusResult)this.locusList.get(0); currentPoint != this.currentPoint.pre; this.currentPoint = this.currentPoint.next) {
               MarkerOptions markerOptions = (MarkerOptions)this.markerOptionsMap.get(this.currentPoint);
               if(markerOptions == null) {
                  this.addLocusPoint(this.currentPoint);
               }
            }

            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentPoint.latlng);
            this.baiduMap.setMapStatus(mapStatusUpdate);
            if(moveCamera) {
               this.showPointInfo(currentPoint, false);
            }
         }

      }
   }

   /**
    * Pins the window's bottom centre to the screen position of ll, or hides it when ll is off
    * screen. A hide records lastInfoWindowTime and calls within 750 ms after it are ignored; the
    * hide waits 400 ms and shrinks for 300 ms, so it ends inside that gap.
    */
   protected final void showInfoWindow(LatLng ll, boolean animate, boolean animateMarker) {
      if(!this.released) {
         long now = System.currentTimeMillis();
         if(now - this.lastInfoWindowTime >= 750L) {
            Point point = null;

            try {
               point = this.baiduMap.getProjection().toScreenLocation(ll);
            } catch (Exception e) {
               e.printStackTrace();
            }

            // The point counts as on screen when it lies inside the map view and at least 25 px
            // below its top.
            boolean onScreen = point != null && point.x >= 0 && point.y >= 25 && this.mapView.getWidth() >= point.x && this.mapView.getHeight() >= point.y;
            if(onScreen) {
               FrameLayout.LayoutParams animationSet = (FrameLayout.LayoutParams)this.infoWindow.panel.getLayoutParams();
               // Example: a point at (300, 500) with a 200 x 120 px panel gives left 200 and top
               // 380, before the lift below is subtracted.
               animationSet.topMargin = point.y - this.infoWindow.panel.getHeight();
               animationSet.leftMargin = point.x - this.infoWindow.panel.getWidth() / 2;
               // The 40 dp lift applies when the window is not marked raised and animateMarker is
               // set, otherwise 5 dp; a show with animateMarker false marks it raised, so later
               // map-move repositions, which pass true, keep 5 dp.
               if(!this.infoWindowRaised && animateMarker) {
                  animationSet.topMargin -= this.largeOffset;
               } else {
                  animationSet.topMargin -= this.smallOffset;
               }

               this.infoWindow.panel.setLayoutParams(animationSet);
               // Without animate the call only moves the panel, as MapStatusListener does on each
               // map move.
               if(animate) {
                  if(!animateMarker) {
                     this.infoWindowRaised = true;
                  }

                  this.infoWindow.panel.setVisibility(View.VISIBLE);
                  View view = this.infoWindow.panel;
                  // Pops in from zero size about its centre over 400 ms with overshoot while
                  // fading in over 1000 ms; fill-after holds the end state.
                  ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
                  scaleAnimation.setDuration(400L);
                  RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 0.0F, 1, 0.5F, 1, 1.0F);
                  rotateAnimation.setDuration(0L);
                  AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                  alphaAnimation.setDuration(1000L);
                  AnimationSet curAnimSet = new AnimationSet(true);
                  curAnimSet.setInterpolator(new OvershootInterpolator());
                  curAnimSet.setFillAfter(true);
                  curAnimSet.addAnimation(scaleAnimation);
                  curAnimSet.addAnimation(alphaAnimation);
                  curAnimSet.addAnimation(rotateAnimation);
                  view.startAnimation(curAnimSet);
                  AnimationUtils2.fadeIn(this.infoWindow.locateButton, false);
                  AnimationUtils2.fadeIn(this.infoWindow.playButton, true);
               }

               return;
            }

            // Off screen while showing: shrinks the panel out after a 400 ms delay and hands it to
            // HideAnimationListener.
            if(point != null && this.infoWindow.panel.getVisibility() == View.VISIBLE) {
               AnimationUtils2.fadeOut(this.infoWindow.locateButton, false);
               AnimationUtils2.fadeOut(this.infoWindow.playButton, true);
               View view = this.infoWindow.panel;
               ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
               scaleAnimation.setDuration(300L);
               RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 0.0F, 1, 0.5F, 1, 1.0F);
               rotateAnimation.setDuration(0L);
               AnimationSet curAnimSet = new AnimationSet(true);
               curAnimSet.setInterpolator(new AccelerateInterpolator());
               curAnimSet.setFillAfter(true);
               curAnimSet.setStartOffset(400L);
               curAnimSet.addAnimation(scaleAnimation);
               curAnimSet.addAnimation(rotateAnimation);
               curAnimSet.setAnimationListener(new HideAnimationListener(view));
               view.startAnimation(curAnimSet);
               this.lastInfoWindowTime = now;
               this.infoWindowRaised = false;
            }
         }

      }
   }

   /**
    * Fills the window for a terminal position and shows it; does nothing until showTerminals or
    * showSingleTerminal has set latlng. The title is written only while AppConfig has a selected
    * terminal.
    */
   protected final void showTerminalInfo(LocationResult locationResult) {
      if(locationResult.latlng != null) {
         this.currentLocation = locationResult;
         if(AppConfig.selectedTerminal != null) {
            this.infoWindow.title.setText(TerminalUtils.getName(locationResult.terminalid));
         }

         this.infoWindow.subtitle.setText(locationResult.address);
         showFormattedTime(this.infoWindow.time, locationResult.datetime, locationResult.address);
         setBatteryView(this.infoWindow.statusIcon, this.infoWindow.powerText, locationResult.battery);
         setPositionTypeIcon(this.infoWindow.icon, locationResult.positiontype);
         // MapStatusListener reads this tag to keep the window on the point while the map moves.
         this.infoWindow.panel.setTag(locationResult.latlng);
         this.showInfoWindow(locationResult.latlng, true, true);
      }
   }

   /**
    * Draws one track point at most once. The first point gets the start icon at z 999, the last
    * the end icon at z 1000, middle points a dot, violet for positiontype 1 and blue otherwise,
    * with a rising z so later dots cover earlier ones. Icons are built once into static
    * TrackIconCache fields.
    */
   protected final void addLocusPoint(LocusResult point) {
      float anchorY = 1.0F;
      Object icon;
      int zIndex;
      if(point.pre == null) {
         zIndex = 999;
         if(TrackIconCache.startIcon == null) {
            TrackIconCache.startIcon = BitmapDescriptorFactory.fromResource(R.drawable.selravan_start_point);
         }

         icon = TrackIconCache.startIcon;
      } else if(point.next == null) {
         zIndex = 1000;
         if(TrackIconCache.endIcon == null) {
            TrackIconCache.endIcon = BitmapDescriptorFactory.fromResource(R.drawable.selravan_end_point);
         }

         icon = TrackIconCache.endIcon;
      } else {
         zIndex = zIndexCounter;
         ++zIndexCounter;
         if(point.positiontype == 1) {
            // Dots are centred on the position, while start and end icons stand on it with their
            // bottom edge.
            anchorY = 0.5F;
            if(TrackIconCache.pointIcon == null) {
               TrackIconCache.pointIcon = BitmapDescriptorFactory.fromResource(R.drawable.selravan_violet_point);
            }

            icon = TrackIconCache.pointIcon;
         } else {
            anchorY = 0.5F;
            if(TrackIconCache.focusIcon == null) {
               TrackIconCache.focusIcon = BitmapDescriptorFactory.fromResource(R.drawable.selravan_blue_point);
            }

            icon = TrackIconCache.focusIcon;
         }
      }

      // The options map is checked so a point drawn before is not added again.
      if((MarkerOptions)this.markerOptionsMap.get(point) == null) {
         Bundle options = new Bundle();
         options.putParcelable("extra", point);
         MarkerOptions options1 = (new MarkerOptions()).position(point.latlng).extraInfo(options).icon((BitmapDescriptor)icon).anchor(0.5F, anchorY).zIndex(zIndex).rotate(0.0F);
         this.markerOptionsMap.put(point, options1);
         if(!this.released) {
            this.baiduMap.addOverlay(options1);
         }

         // With lines on, joins this point to the previous one with a 6 px segment at z 1, beneath
         // every marker.
         if(this.showLine && point.pre != null) {
            ArrayList points = new ArrayList();
            points.add(point.latlng);
            points.add(point.pre.latlng);
            PolylineOptions polyLineOptions = new PolylineOptions();
            polyLineOptions.color(-65281).points(points).width(6).zIndex(1);
            this.polylineOptionsMap.put(point, polyLineOptions);
            if(!this.released) {
               this.baiduMap.addOverlay(polyLineOptions);
            }
         }
      }

      // Pans the map when the new point is off screen, so the point just drawn comes into view.
      if(this.isOutOfView(point.latlng)) {
         MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point.latlng);
         this.baiduMap.animateMapStatus(mapStatusUpdate);
      }

   }

   /**
    * Fills the window for a track point and shows it; skipped entirely when AppConfig has no
    * selected terminal. Bumping geocodeSequence first means a lookup still pending for an earlier
    * point no longer updates the window.
    */
   protected final void showPointInfo(final LocusResult locusResult, boolean animateMarker) {
      if(AppConfig.selectedTerminal != null) {
         ++this.geocodeSequence;
         this.infoWindow.title.setText(TerminalUtils.getName(AppConfig.selectedTerminal.terminalid));
         // A point with a cached address shows at once; otherwise the address is blank and the
         // time uses the long format until ReverseGeocodeListener fills both in.
         if(!TextUtils.isEmpty(locusResult.address)) {
            this.infoWindow.subtitle.setText(locusResult.address);
            showFormattedTime(this.infoWindow.time, locusResult.dateTime, locusResult.address);
         } else {
            this.infoWindow.subtitle.setText("");
            showFormattedTime(this.infoWindow.time, locusResult.dateTime, null);
            final TextView subtitle = this.infoWindow.subtitle;
            // Captured now; the listener compares it with geocodeSequence when the reply arrives.
            final int sequence = this.geocodeSequence;
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener(this, locusResult, sequence, subtitle));
            geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(new LatLng(locusResult.baidulat / 1000000.0D, locusResult.baidulng / 1000000.0D)));
         }

         setBatteryView(this.infoWindow.statusIcon, this.infoWindow.powerText, locusResult.battery);
         setPositionTypeIcon(this.infoWindow.icon, locusResult.positiontype);
         this.infoWindow.panel.setTag(locusResult.latlng);
         this.showInfoWindow(locusResult.latlng, true, animateMarker);
      }
   }

   /**
    * Redraws the single terminal only when it is the one currently shown.
    */
   public final void refreshTerminal(String terminaId) {
      if(this.terminalLocation != null && this.terminalLocation.terminalid.equals(terminaId)) {
         this.showSingleTerminal(this.terminalLocation);
      }

   }

   /**
    * Stores the new time on the shown terminal and redraws it; other terminal ids are ignored.
    */
   public final void updateTerminalTime(String datetime, String terminalId) {
      if(this.terminalLocation != null && this.terminalLocation.terminalid.equals(terminalId)) {
         this.terminalLocation.datetime = datetime;
         this.showSingleTerminal(this.terminalLocation);
      }

   }

   /**
    * Replaces the map with one marker per terminal and fits the camera to all valid ones. A zero
    * baidulat or baidulng marks a position invalid and skips it; each valid one gets latlng set
    * and an address lookup started.
    */
   public final void showTerminals(List<LocationResult> manyTerminal) {
      this.resetMap();
      this.markerList.clear();
      BitmapDescriptor trackIcon = TrackIconCache.getTrackIcon();
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      int inValidCoordinateCount = 0;
      Iterator iterator = manyTerminal.iterator();

      while(true) {
         while(iterator.hasNext()) {
            LocationResult location = (LocationResult)iterator.next();
            if(location.baidulat != 0 && location.baidulng != 0) {
               location.datetime = CoordinateUtils.updateIfNewer(location.terminalid, location.datetime);
               location.latlng = new LatLng(location.baidulat / 1000000.0D, location.baidulng / 1000000.0D);
               this.resolveAddress(location);
               Bundle options = new Bundle();
               options.putParcelable("extra", location);
               MarkerOptions markerOptions = (new MarkerOptions()).position(location.latlng).extraInfo(options).icon(trackIcon).anchor(0.5F, 1.0F).zIndex(1000);
               if(!this.released) {
                  Marker marker = (Marker)this.baiduMap.addOverlay(markerOptions);
                  this.markerList.add(marker);
               }

               builder.include(location.latlng);
            } else {
               ++inValidCoordinateCount;
            }
         }

         // Bounds are used only when at least one position was included, e.g. 3 terminals with 1
         // invalid fit the other 2; an empty or all-invalid list leaves the camera as is.
         if(inValidCoordinateCount != manyTerminal.size()) {
            LatLngBounds bound = builder.build();
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bound);
            this.baiduMap.setMapStatus(update);
         }

         return;
      }
   }

   /**
    * Starts or restarts playback; does nothing while already playing. The first call after
    * creation or stopPlayback stores the arguments, links points through pre and next, converts
    * coordinates and zooms to 15; later calls ignore the arguments, so resumePlayback's nulls rely
    * on the cursor being set or the track finished. locusList must hold at least one point.
    */
   public final void startPlayback(List<LocusResult> locusList, boolean showLine, SeekBar seekBar, ImageView button) {
      if(!this.playing) {
         this.hideInfoWindow();
         if(this.currentPoint == null && !this.finished) {
            this.showLine = showLine;
            this.locusList = locusList;
            this.seekBar = seekBar;
            this.playButton = button;
            // The seek bar gets positions 0 to size, as seekTo expects.
            seekBar.setMax(this.locusList.size());
            this.resetMap();
            this.markerOptionsMap.clear();
            this.polylineOptionsMap.clear();
            List points = this.locusList;

            for(int i = 0; i < points.size(); ++i) {
               LocusResult point = (LocusResult)points.get(i);
               point.latlng = new LatLng(point.baidulat / 1000000.0D, point.baidulng / 1000000.0D);
               if(i != 0) {
                  point.pre = (LocusResult)points.get(i - 1);
               }

               if(i != points.size() - 1) {
                  point.next = (LocusResult)points.get(i + 1);
               }
            }

            this.currentPoint = (LocusResult)this.locusList.get(0);
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15.0F);
            this.baiduMap.setMapStatus(update);
         }

         // A finished track starts over: drops pending message 1 from the handler, clears the map
         // and drawn points and puts the cursor on the first point.
         if(this.finished) {
            zIndexCounter = 2;
            this.currentPoint = (LocusResult)this.locusList.get(0);
            this.handler.removeMessages(1);
            this.resetMap();
            this.markerOptionsMap.clear();
            this.polylineOptionsMap.clear();
            this.finished = false;
         }

         this.playButton.setBackgroundResource(R.drawable.selravan_stop_select);
         this.playing = true;
         (new LocusPlayThread(this)).start();
      }
   }

   public final void showTerminal(LocationResult terminal) {
      this.showSingleTerminal(terminal);
   }

   public final void clearLocations() {
      this.locationList.clear();
   }

   /**
    * Clears the map, then for a position with non-zero coordinates draws its marker, centres on it
    * and starts an address lookup. It is kept in terminalLocation for refreshTerminal and
    * updateTerminalTime; a null or zero position leaves the map empty.
    */
   public final void showSingleTerminal(LocationResult terminal) {
      this.resetMap();
      if(terminal != null && terminal.baidulat != 0 && terminal.baidulng != 0) {
         terminal.datetime = CoordinateUtils.updateIfNewer(terminal.terminalid, terminal.datetime);
         terminal.latlng = new LatLng(terminal.baidulat / 1000000.0D, terminal.baidulng / 1000000.0D);
         BitmapDescriptor icon = TrackIconCache.getTrackIcon();
         Bundle options = new Bundle();
         options.putParcelable("extra", terminal);
         MarkerOptions markerOptions = (new MarkerOptions()).position(terminal.latlng).extraInfo(options).icon(icon).anchor(0.5F, 1.0F).zIndex(1000);
         if(!this.released) {
            this.currentMarker = (Marker)this.baiduMap.addOverlay(markerOptions);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(terminal.latlng);
            this.baiduMap.setMapStatus(mapStatusUpdate);
         }

         this.resolveAddress(terminal);
         this.terminalLocation = terminal;
      }

   }

   public final void resetFinished() {
      this.finished = false;
   }

   /**
    * Writes the new time into the single-terminal marker and the first matching marker of the
    * many-terminal view, then rewrites the window's time in long format when it shows that
    * terminal and playback is stopped.
    */
   public final void updateLocation(LocationResult locationResult) {
      updateMarkerInfo(locationResult, this.currentMarker);
      Iterator iterator = this.markerList.iterator();

      while(iterator.hasNext()) {
         Marker marker = (Marker)iterator.next();
         if(updateMarkerInfo(locationResult, marker)) {
            break;
         }
      }

      if(this.currentLocation != null && this.infoWindow.panel.getVisibility() == View.VISIBLE && locationResult.terminalid.equals(this.currentLocation.terminalid) && !this.playing) {

          TextView view = this.infoWindow.time;
          String rawTime = locationResult.curdatetime;
          StringBuilder timeStringBuilder = new StringBuilder(rawTime);
          timeStringBuilder.insert(4, "-").insert(7, "-").insert(10, "  ").insert(14, ":");
          timeStringBuilder.delete(timeStringBuilder.length() - 2, timeStringBuilder.length());
          view.setText(timeStringBuilder.toString());
      }

   }

   /**
    * Records whether playback was running, then stops it and shows the play icon.
    */
   public final void pausePlayback() {
      this.wasPlaying = this.playing;
      if(this.playButton != null) {
         this.playButton.setBackgroundResource(R.drawable.selravan_play_select);
      }

      this.playing = false;
   }

   /**
    * Resumes only what pausePlayback found running; startPlayback skips setup, so the null
    * arguments are not read in that case.
    */
   public final void resumePlayback() {
      if(this.wasPlaying) {
         this.wasPlaying = false;
         this.startPlayback(null, false, null, null);
      }

   }

   /**
    * Returns to the pre-setup state so the next startPlayback redoes setup with its arguments.
    */
   public final void stopPlayback() {
      this.playing = false;
      this.wasPlaying = false;
      this.currentPoint = null;
      this.finished = false;
      this.resetMap();
      if(this.seekBar != null) {
         this.seekBar.setProgress(0);
      }

   }

   /**
    * Draws the point under the cursor if missing, centres on it, shows its window, then advances
    * cursor and seek bar by one; passing the last point sets finished. Needs playButton and
    * seekBar from startPlayback.
    */
   public final void stepForward() {
      if(this.currentPoint != null) {
         this.playing = false;
         this.playButton.setBackgroundResource(R.drawable.selravan_play_select);
         MarkerOptions mapStatusUpdate = (MarkerOptions)this.markerOptionsMap.get(this.currentPoint);
         if(mapStatusUpdate == null) {
            this.addLocusPoint(this.currentPoint);
         }

         MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newLatLng(this.currentPoint.latlng);
         this.baiduMap.setMapStatus(mapStatusUpdate1);
         this.showPointInfo(this.currentPoint, false);
         this.currentPoint = this.currentPoint.next;
         this.seekBar.setProgress(this.seekBar.getProgress() + 1);
         if(this.currentPoint == null) {
            this.finished = true;
         }
      }

   }

   /**
    * The shown point is the cursor's pre, so stepping back shows cursor.pre.pre and moves the
    * cursor to its next; two points must lie behind the cursor. With points 0 to 4 and the cursor
    * on 3, point 1 is shown and the cursor moves to 2.
    */
   public final void stepBackward() {
      boolean isReturnPlay = false;
      // After the end the cursor is null; it is set to the second-to-last point and isReturnPlay
      // skips the double step, so with points 0 to 4 point 3 is shown and the cursor ends on 4.
      if(this.finished && this.currentPoint == null) {
         this.currentPoint = (LocusResult)this.locusList.get(this.locusList.size() - 1).pre;
         this.finished = this.currentPoint == null;
         isReturnPlay = true;
      }

      if(this.currentPoint != null && this.currentPoint.pre != null && this.currentPoint.pre.pre != null) {
         this.playing = false;
         this.playButton.setBackgroundResource(R.drawable.selravan_play_select);
         if(!isReturnPlay) {
            this.currentPoint = this.currentPoint.pre.pre;
         }

         MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(this.currentPoint.latlng);
         this.baiduMap.setMapStatus(mapStatusUpdate);
         this.showPointInfo(this.currentPoint, false);
         this.currentPoint = this.currentPoint.next;
         this.seekBar.setProgress(this.seekBar.getProgress() - 1);
      }

   }

   public final boolean isPlaying() {
      return this.playing;
   }

   /**
    * released is set first so stopPlayback's resetMap leaves the overlays alone.
    */
   public final void destroy() {
      this.released = true;
      this.stopPlayback();
      this.hideInfoWindow();
      this.activity = null;
   }
}
