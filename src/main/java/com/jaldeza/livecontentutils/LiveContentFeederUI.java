package com.jaldeza.livecontentutils;

/**
 * Empty class with only a no-argument constructor; it holds no state.
 */
public class LiveContentFeederUI {

  public LiveContentFeederUI() {
  }
  
}
