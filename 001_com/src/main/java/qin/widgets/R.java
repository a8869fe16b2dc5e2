package qin.widgets;

public final class R {
   private R() {}

   public static final class attr {
      private attr() {}

      public static int changing_axisX_selfOf = 2130772121;
      public static int changing_axisY_selfOf = 2130772122;
      public static int changing_priority = 2130772123;
      public static int changing_rotationX = 2130772124;
      public static int changing_rotationY = 2130772125;
      public static int endColor = 2130772322;
      public static int fadeLength = 2130772360;
      public static int fadeMode = 2130772361;
      public static int image = 2130772441;
      public static int max = 2130772630;
      public static int maxTickHeight = 2130772638;
      public static int min = 2130772646;
      public static int number = 2130772698;
      public static int number_prefix = 2130772699;
      public static int playing = 2130772745;
      public static int reflect_alpha = 2130772774;
      public static int reflect_height = 2130772775;
      public static int reflect_space = 2130772776;
      public static int rulerColor = 2130772788;
      public static int rulerPadding = 2130772789;
      public static int speed = 2130772828;
      public static int startColor = 2130772841;
      public static int step = 2130772856;
      public static int tickTextColor = 2130772968;
      public static int tickTextSize = 2130772969;
      public static int tickText_marginTop = 2130772970;
      public static int tickText_space = 2130772971;
      public static int tickWidth = 2130772973;
      public static int track = 2130772999;
      public static int track_On = 2130773008;
      public static int umanoAnchorPoint = 2130773019;
      public static int umanoClipPanel = 2130773020;
      public static int umanoDragView = 2130773021;
      public static int umanoFadeColor = 2130773022;
      public static int umanoFlingVelocity = 2130773023;
      public static int umanoInitialState = 2130773024;
      public static int umanoOverlay = 2130773025;
      public static int umanoPanelHeight = 2130773026;
      public static int umanoParallaxOffset = 2130773027;
      public static int umanoScrollInterpolator = 2130773028;
      public static int umanoScrollableView = 2130773029;
      public static int umanoShadowHeight = 2130773030;
      public static int vernierColor = 2130773035;
      public static int vernierWidth = 2130773036;
      public static int waveColor = 2130773047;
      public static int waveCount = 2130773048;
   }

   public static final class drawable {
      private drawable() {}

      public static int above_shadow = 2131230806;
      public static int below_shadow = 2131230816;
   }

   public static final class id {
      private id() {}

      public static int anchored = 2131361883;
      public static int axisX = 2131361909;
      public static int axisY = 2131361910;
      public static int bottom = 2131361918;
      public static int collapsed = 2131361966;
      public static int expanded = 2131362039;
      public static int hidden = 2131362067;
      public static int left = 2131362106;
      public static int right = 2131362312;
      public static int top = 2131362535;
   }

   public static final class styleable {
      private styleable() {}

      public static int ChangingLayout_changing_axisX_selfOf = 0;
      public static int ChangingLayout_changing_axisY_selfOf = 1;
      public static int ChangingLayout_changing_priority = 2;
      public static int ChangingLayout_changing_rotationX = 3;
      public static int ChangingLayout_changing_rotationY = 4;
      public static int FadeView_endColor = 0;
      public static int FadeView_fadeLength = 1;
      public static int FadeView_fadeMode = 2;
      public static int FadeView_startColor = 3;
      public static int JSwitch_track = 0;
      public static int JSwitch_track_On = 1;
      public static int NumberView_number = 0;
      public static int NumberView_number_prefix = 1;
      public static int SlidingUpPanelLayout_umanoAnchorPoint = 0;
      public static int SlidingUpPanelLayout_umanoClipPanel = 1;
      public static int SlidingUpPanelLayout_umanoDragView = 2;
      public static int SlidingUpPanelLayout_umanoFadeColor = 3;
      public static int SlidingUpPanelLayout_umanoFlingVelocity = 4;
      public static int SlidingUpPanelLayout_umanoInitialState = 5;
      public static int SlidingUpPanelLayout_umanoOverlay = 6;
      public static int SlidingUpPanelLayout_umanoPanelHeight = 7;
      public static int SlidingUpPanelLayout_umanoParallaxOffset = 8;
      public static int SlidingUpPanelLayout_umanoScrollInterpolator = 9;
      public static int SlidingUpPanelLayout_umanoScrollableView = 10;
      public static int SlidingUpPanelLayout_umanoShadowHeight = 11;
      public static int SoundWaveView_image = 0;
      public static int SoundWaveView_playing = 1;
      public static int SoundWaveView_speed = 2;
      public static int SoundWaveView_waveColor = 3;
      public static int SoundWaveView_waveCount = 4;
      public static int VernierRulerView_max = 0;
      public static int VernierRulerView_maxTickHeight = 1;
      public static int VernierRulerView_min = 2;
      public static int VernierRulerView_rulerColor = 3;
      public static int VernierRulerView_rulerPadding = 4;
      public static int VernierRulerView_step = 5;
      public static int VernierRulerView_tickTextColor = 6;
      public static int VernierRulerView_tickTextSize = 7;
      public static int VernierRulerView_tickText_marginTop = 8;
      public static int VernierRulerView_tickText_space = 9;
      public static int VernierRulerView_tickWidth = 10;
      public static int VernierRulerView_vernierColor = 11;
      public static int VernierRulerView_vernierWidth = 12;
      public static int reflectTextView_reflect_alpha = 0;
      public static int reflectTextView_reflect_height = 1;
      public static int reflectTextView_reflect_space = 2;
      public static int[] ChangingLayout = new int[]{2130772121, 2130772122, 2130772123, 2130772124, 2130772125};
      public static int[] FadeView = new int[]{2130772322, 2130772360, 2130772361, 2130772841};
      public static int[] JSwitch = new int[]{2130772999, 2130773008};
      public static int[] NumberView = new int[]{2130772698, 2130772699};
      public static int[] SlidingUpPanelLayout;
      public static int[] SoundWaveView = new int[]{2130772441, 2130772745, 2130772828, 2130773047, 2130773048};
      public static int[] VernierRulerView = new int[]{2130772630, 2130772638, 2130772646, 2130772788, 2130772789, 2130772856, 2130772968, 2130772969, 2130772970, 2130772971, 2130772973, 2130773035, 2130773036};
      public static int[] reflectTextView = new int[]{2130772774, 2130772775, 2130772776};

      static {
         SlidingUpPanelLayout = new int[]{2130773019, 2130773020, 2130773021, 2130773022, 2130773023, 2130773024, 2130773025, 2130773026, 2130773027, 2130773028, 2130773029, 2130773030};
      }
   }
}
