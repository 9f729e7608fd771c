/** The game renders real pixels on its own thread: every test draws natively. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.obririx.DASH;

import org.robolectric.annotation.GraphicsMode;
