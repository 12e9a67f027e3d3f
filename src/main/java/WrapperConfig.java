/**
 * The name part of the purchase screen reads its settings under. It holds nothing of its own: every
 * setting is SmsConfig's, so the first commit's lines that read WrapperConfig.x stand as written.
 */
public class WrapperConfig extends SmsConfig {
}
