/*
 * Empty final holder class that has no members yet.
 */
package com.norvanex.zhunzhun.function.referral;

public final class ReferralConstants {
}
