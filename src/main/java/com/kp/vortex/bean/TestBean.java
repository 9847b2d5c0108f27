/*
 * Adds nothing to ResultData, so an instance carries only ResultData's own state.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class TestBean extends ResultData {
}
