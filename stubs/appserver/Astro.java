package appserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the app server's stand-in: where the planets stand for a birth or a day, worked out from their mean
 * motions (no ephemeris: a stand-in's rough chart, the sun's sign right, the rest plausible), and the aspects
 * between two sets of positions. The texts come from the catalogue (AppServer).
 */
final class Astro {
    /** Signs in zodiac order from 0° (Aries), by the names of the app's drawables. */
    static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
    /** Elements of the signs in the app's order (fire, earth, air, water). */
    static final String[] ELEMENTS = {"fire", "earth", "air", "water"};
    static final String[] PLANETS = {"sun", "moon", "mercury", "venus", "mars", "jupiter", "saturn", "uranus", "neptune", "pluto"};
    /** Mean longitude at 2000-01-01 12:00 UT and mean motion a day, in degrees (the sun's and the moon's geocentric). */
    private static final double[][] MEAN = {
            {280.460, 0.9856474}, {218.316, 13.176396}, {0, 0}, {0, 0}, {355.433, 0.524071},
            {34.351, 0.083086}, {50.078, 0.033459}, {314.055, 0.011733}, {304.349, 0.005995}, {238.958, 0.003968}};
    /** Aspects: angle and orb. */
    static final int[] ASPECT_ANGLES = {0, 60, 90, 120, 180};
    private static final double[] ASPECT_ORBS = {8, 6, 7, 8, 8};
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})(?:\\D+(\\d{1,2}))?(?:\\D+(\\d{1,2})\\D+(\\d{1,2}))?");

    private Astro() {
    }

    /**
     * Days from 2000-01-01 12:00 UT to a date and time as the app writes them (China time: "1995-01-01-08:00",
     * "1995年01月01日08时00分", "2026-12", ...); a missing day is the 1st, a missing time noon. NaN when unreadable.
     */
    static double days(String date) {
        Matcher m = DATE.matcher(date == null ? "" : date);
        if (!m.find()) return Double.NaN;
        int y = Integer.parseInt(m.group(1)), mo = Integer.parseInt(m.group(2));
        int d = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
        int h = m.group(4) == null ? 12 : Integer.parseInt(m.group(4)), mi = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
        java.util.Calendar c = java.util.Calendar.getInstance(AppServer.CHINA);
        c.clear();
        c.set(y, mo - 1, d, h, mi);
        return (c.getTimeInMillis() - 946728000000L) / 86400000.0;
    }

    /** Ecliptic longitude (0..360) of a planet (index into PLANETS) that many days from J2000. */
    static double longitude(int planet, double days) {
        double sun = norm(MEAN[0][0] + MEAN[0][1] * days);
        if (planet == 2) return norm(sun + 22 * Math.sin(2 * Math.PI * days / 115.88)); // Mercury keeps near the sun
        if (planet == 3) return norm(sun + 45 * Math.sin(2 * Math.PI * days / 583.92)); // so does Venus
        return norm(MEAN[planet][0] + MEAN[planet][1] * days);
    }

    /** Motion a day in degrees (the inner planets: the sun's). */
    static double speed(int planet) {
        return planet == 2 || planet == 3 ? MEAN[0][1] : MEAN[planet][1];
    }

    static double[] chart(double days) {
        double[] lon = new double[PLANETS.length];
        for (int i = 0; i < lon.length; i++) lon[i] = longitude(i, days);
        return lon;
    }

    static int sign(double longitude) {
        return (int) (norm(longitude) / 30) % 12;
    }

    static int element(int sign) {
        return sign % 4;
    }

    /** One aspect between a planet a of one chart and b of another: which (index into ASPECT_ANGLES), how far from exact. */
    static final class Aspect {
        final int from, to, kind;
        final double off;

        Aspect(int from, int to, int kind, double off) {
            this.from = from;
            this.to = to;
            this.kind = kind;
            this.off = off;
        }

        /** 1 harmonious (trine, sextile), -1 hard (square, opposition), 0 conjunction. */
        int tone() {
            return kind == 1 || kind == 3 ? 1 : kind == 2 || kind == 4 ? -1 : 0;
        }

        double orb() {
            return ASPECT_ORBS[kind];
        }
    }

    /** The nearest aspect between two longitudes. */
    static Aspect nearest(int from, double a, int to, double b) {
        double sep = Math.abs(norm(a - b + 180) - 180);
        Aspect best = null;
        for (int k = 0; k < ASPECT_ANGLES.length; k++) {
            double off = sep - ASPECT_ANGLES[k];
            if (best == null || Math.abs(off) < Math.abs(best.off)) best = new Aspect(from, to, k, off);
        }
        return best;
    }

    /** The aspects within their orbs between the planets of a (those listed) and those of b. */
    static List<Aspect> aspects(double[] a, int[] fromPlanets, double[] b, int[] toPlanets) {
        List<Aspect> out = new ArrayList<>();
        for (int i : fromPlanets) {
            for (int j : toPlanets) {
                Aspect x = nearest(i, a[i], j, b[j]);
                if (Math.abs(x.off) <= x.orb()) out.add(x);
            }
        }
        return out;
    }

    /** The aspects within their orbs, as aspects(); none within its orb: the one nearest to exact, so never empty. */
    static List<Aspect> aspectsOrNearest(double[] a, int[] fromPlanets, double[] b, int[] toPlanets) {
        List<Aspect> out = aspects(a, fromPlanets, b, toPlanets);
        if (!out.isEmpty()) return out;
        Aspect closest = null;
        for (int i : fromPlanets) {
            for (int j : toPlanets) {
                Aspect x = nearest(i, a[i], j, b[j]);
                if (closest == null || Math.abs(x.off) < Math.abs(closest.off)) closest = x;
            }
        }
        if (closest != null) out.add(closest);
        return out;
    }

    static double norm(double deg) {
        double d = deg % 360;
        return d < 0 ? d + 360 : d;
    }
}
