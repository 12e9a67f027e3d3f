/**
 * Another name the purchase screen reads its settings under. It holds nothing of its own: every
 * setting is SmsConfig's.
 */
public class WrapperConfig extends SmsConfig {
}
