/**
 * Holds an 8-slot byte pattern whose high and low nibbles are decoded per slot, plus two flip
 * flags and an angle byte, and answers sensor queries against them. setData stores the values, and
 * copyFrom goes through it. The getters wrap the index into a slot, mirror it by one flag and the
 * decoded value by the other. snapAngle and the two wall tests combine the stored angle or
 * neighbouring slots with a caller angle. A new instance points at a shared default pattern.
 */
public final class SensorPattern {

    public byte[] pattern;
    public boolean flipX;
    public boolean flipY;
    public int rawAngle;
    public boolean isOmni;
    public boolean inverted;
    public static final byte[] EMPTY_PATTERN = new byte[8];

    public SensorPattern() {
        pattern = EMPTY_PATTERN;
    }

    public final void setData(byte[] pattern, boolean flipX, boolean flipY, int angle, boolean inverted) {
        this.pattern = pattern;
        this.flipX = flipX;
        this.flipY = flipY;
        // Negative values are taken as signed bytes, so -1 becomes 255, which marks the pattern as
        // omni; copyFrom passes an already normalised value, which stays unchanged.
        rawAngle = angle < 0 ? 256 + angle : angle;
        if (rawAngle == 255) {
            isOmni = true;
        } else {
            isOmni = false;
        }
        this.inverted = inverted;
    }


    public final void copyFrom(SensorPattern other) {
        setData(other.pattern, other.flipX, other.flipY, other.rawAngle, other.inverted);
    }

    /**
     * The index wraps into 0 to 7 (-3 becomes 5), and flipX mirrors the slot (5 becomes 2). Nibble
     * 8 gives 0 and 0 gives -1, both unflipped. Values 1 to 7 give themselves and 9 to 15 give 15
     * minus the nibble, so 10 gives 5, which flipY turns into 2.
     */
    public final int getUpperDirection(int index) {
        while (index < 0) {
            index += 8;
        }
        int slot = index % 8;
        if (flipX) {
            slot = 7 - slot;
        }
        int nibble = (pattern[slot] & 240) >> 4;
        int direction = 0;
        if (nibble == 8) {
            return 0;
        }
        if (nibble == 0) {
            return -1;
        }
        if (nibble < 8) {
            direction = nibble;
        } else if (nibble > 8) {
            direction = 15 - nibble;
        }
        if (flipY) {
            direction = 7 - direction;
        }
        return direction;
    }

    /**
     * Same decoding on the low nibble, with the roles of the two flip flags swapped.
     */
    public final int getLowerDirection(int index) {
        while (index < 0) {
            index += 8;
        }
        int slot = index % 8;
        if (flipY) {
            slot = 7 - slot;
        }
        int nibble = (pattern[slot] & 15) >> 0;
        int direction = 0;
        if (nibble == 8) {
            return 0;
        }
        if (nibble == 0) {
            return -1;
        }
        if (nibble < 8) {
            direction = nibble;
        } else if (nibble > 8) {
            direction = 15 - nibble;
        }
        if (flipX) {
            direction = 7 - direction;
        }
        return direction;
    }

    /**
     * Unlike getLowerDirection, 9 to 15 are not folded, so with flipX a nibble of 12 gives -5; 0
     * and 8 come back unchanged.
     */
    public final int getLowerRaw(int index) {
        while (index < 0) {
            index += 8;
        }
        int slot = index % 8;
        if (flipY) {
            slot = 7 - slot;
        }
        int nibble = (pattern[slot] & 15) >> 0;
        int direction = 0;
        if (nibble == 8) {
            return nibble;
        }
        if (nibble == 0) {
            return nibble;
        }
        direction = nibble;
        if (flipX) {
            direction = 7 - nibble;
        }
        return direction;
    }

    public final int getUpperRaw(int index) {
        while (index < 0) {
            index += 8;
        }
        int slot = index % 8;
        if (flipX) {
            slot = 7 - slot;
        }
        int nibble = (pattern[slot] & 240) >> 4;
        int direction = 0;
        if (nibble == 8) {
            return nibble;
        }
        if (nibble == 0) {
            return nibble;
        }
        direction = nibble;
        if (flipY) {
            direction = 7 - nibble;
        }
        return direction;
    }

    /**
     * Maps the 0 to 255 byte onto degrees: 32 gives 45, flipX turns that into 135 and flipY then
     * into 225. An angle of 0 returns before any flip.
     */
    private int computeAngle() {
        int angle;
        if ((angle = this.rawAngle * 360 / 256) == 0) {
            return angle;
        }
        if (this.flipX) {
            angle = 180 - angle;
            angle = (angle + 360) % 360;
        }
        if (this.flipY) {
            angle = -angle;
        }
        return (angle + 360) % 360;
    }

    /**
     * Returns the stored angle or its opposite, whichever lies within 90 degrees of the given
     * angle. Stored 45 and given 300 differ by 105 after wrapping, so 225 is returned.
     */
    public final int snapAngle(int angle) {
        if (isOmni) {
            return angle;
        }
        int snapped = computeAngle();
        int diff = Math.abs(angle - snapped);
        if (diff > 180) {
            diff = 360 - diff;
        }
        return diff > 90 ? (snapped + 180) % 360 : snapped;
    }

    /**
     * A low nibble above 8 means true. For 0 or 8, the slots are scanned forward from this one,
     * wrapping, until a nibble other than 0 or 8 decides. If none does, angles strictly between 45
     * and 135 return true and between 225 and 315 false, both skipping the flipX inversion.
     */
    public final boolean isWallAhead(int index, int angle) {
        while (index < 0) {
            index += 8;
        }
        int slot = index % 8;
        if (flipY) {
            slot = 7 - slot;
        }
        int nibble = (pattern[slot] & 15) >> 0;
        boolean result = false;
        if (nibble > 8) {
            result = true;
        } else if (nibble == 8 || nibble == 0) {
            boolean undecided = true;
            for (int step = 0; step < 8; ++step) {
                nibble = (pattern[(slot + step) % 8] & 15) >> 0;
                if (nibble > 0) {
                    if (nibble > 8) {
                        result = true;
                        undecided = false;
                        break;
                    }
                    if (nibble < 8) {
                        undecided = false;
                        break;
                    }
                }
            }
            if (undecided) {
                if (angle > 45 && angle < 135) {
                    return true;
                }
                if (angle > 225 && angle < 315) {
                    return false;
                }
            }
        }
        return flipX ? !result : result;
    }

    /**
     * Like isWallAhead but on the high nibble, and only 8 starts a scan, where a 0 decides false.
     * With every slot at 8, angles between 135 and 225 give true and angles under 45 or over 315
     * give false, both skipping the flipY inversion.
     */
    public final boolean isWallBeside(int index, int angle) {
        while (index < 0) {
            index += 8;
        }
        int slot = index % 8;
        if (flipX) {
            slot = 7 - slot;
        }
        int nibble = (pattern[slot] & 240) >> 4;
        boolean result = false;
        if (nibble > 8) {
            result = true;
        } else if (nibble == 8) {
            boolean undecided = true;
            for (int step = 0; step < 8; ++step) {
                nibble = (pattern[(slot + step) % 8] & 240) >> 4;
                if (nibble >= 0) {
                    if (nibble > 8) {
                        result = true;
                        undecided = false;
                        break;
                    }
                    if (nibble < 8) {
                        undecided = false;
                        break;
                    }
                }
            }
            if (undecided) {
                if (angle > 135 && angle < 225) {
                    return true;
                }
                if (angle < 45 || angle > 315) {
                    return false;
                }
            }
        }
        return flipY ? !result : result;
    }
}
