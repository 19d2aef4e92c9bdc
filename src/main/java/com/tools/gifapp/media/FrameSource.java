/*
 * Contract for sources that return frame image file paths as a list.
 */
package com.tools.gifapp.media;

import java.util.List;

public interface FrameSource {

    List<String> getFrames(boolean fromCache);
}
