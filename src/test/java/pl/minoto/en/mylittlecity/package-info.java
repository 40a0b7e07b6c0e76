/** Every test draws and measures text for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package pl.minoto.en.mylittlecity;

import org.robolectric.annotation.GraphicsMode;
