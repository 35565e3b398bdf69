// Stand-in for smarteist's Android-Image-Slider SliderAnimations (com.github.smarteist:autoimageslider,
// not served by any registry here): the page transition the caller picks; the stand-in slides pages
// plainly.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
