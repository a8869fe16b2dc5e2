package qin.widgets;

public final class R {
   private R() {}

   public static final class attr {
      private attr() {}

      public static int changing_axisX_selfOf = 2130968729;
      public static int changing_axisY_selfOf = 2130968730;
      public static int changing_priority = 2130968731;
      public static int changing_rotationX = 2130968732;
      public static int changing_rotationY = 2130968733;
      public static int endColor = 2130968930;
      public static int fadeLength = 2130968968;
      public static int fadeMode = 2130968969;
      public static int image = 2130969049;
      public static int max = 2130969238;
      public static int maxTickHeight = 2130969246;
      public static int min = 2130969254;
      public static int number = 2130969306;
      public static int number_prefix = 2130969307;
      public static int playing = 2130969353;
      public static int reflect_alpha = 2130969382;
      public static int reflect_height = 2130969383;
      public static int reflect_space = 2130969384;
      public static int rulerColor = 2130969396;
      public static int rulerPadding = 2130969397;
      public static int speed = 2130969436;
      public static int startColor = 2130969449;
      public static int step = 2130969464;
      public static int tickTextColor = 2130969576;
      public static int tickTextSize = 2130969577;
      public static int tickText_marginTop = 2130969578;
      public static int tickText_space = 2130969579;
      public static int tickWidth = 2130969581;
      public static int track = 2130969607;
      public static int track_On = 2130969616;
      public static int umanoAnchorPoint = 2130969627;
      public static int umanoClipPanel = 2130969628;
      public static int umanoDragView = 2130969629;
      public static int umanoFadeColor = 2130969630;
      public static int umanoFlingVelocity = 2130969631;
      public static int umanoInitialState = 2130969632;
      public static int umanoOverlay = 2130969633;
      public static int umanoPanelHeight = 2130969634;
      public static int umanoParallaxOffset = 2130969635;
      public static int umanoScrollInterpolator = 2130969636;
      public static int umanoScrollableView = 2130969637;
      public static int umanoShadowHeight = 2130969638;
      public static int vernierColor = 2130969643;
      public static int vernierWidth = 2130969644;
      public static int waveColor = 2130969655;
      public static int waveCount = 2130969656;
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
      public static int[] ChangingLayout = new int[]{2130968729, 2130968730, 2130968731, 2130968732, 2130968733};
      public static int[] FadeView = new int[]{2130968930, 2130968968, 2130968969, 2130969449};
      public static int[] JSwitch = new int[]{2130969607, 2130969616};
      public static int[] NumberView = new int[]{2130969306, 2130969307};
      public static int[] SlidingUpPanelLayout;
      public static int[] SoundWaveView = new int[]{2130969049, 2130969353, 2130969436, 2130969655, 2130969656};
      public static int[] VernierRulerView = new int[]{2130969238, 2130969246, 2130969254, 2130969396, 2130969397, 2130969464, 2130969576, 2130969577, 2130969578, 2130969579, 2130969581, 2130969643, 2130969644};
      public static int[] reflectTextView = new int[]{2130969382, 2130969383, 2130969384};

      static {
         SlidingUpPanelLayout = new int[]{2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638};
      }
   }
}
