// Stand-in for smarteist's Android-Image-Slider IndicatorAnimations (com.github.smarteist:autoimageslider,
// not served by any registry here): the indicator animation the caller picks; the stand-in's dots do
// not animate.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
