/*
 * Checks whether the installed app carries one expected signing certificate. It reads this
 * package's signatures from the PackageManager, joins their hex text forms and compares the result
 * with a stored hex string.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Provides app signature verification
 */
public class SignatureVerifier {
    /**
     * Compared as one string against all signatures joined in order, so an extra signer makes the
     * joined text differ.
     */
    private static final String EXPECTED_SIGNATURE =
            "3082034930820231a003020102020444a58c42300d06092a864886f70d01010b0500305531123010060355040813096775616e677a686f7531123010060355040713096775616e677a686f75310b3009060355040a13026e6f310b3009060355040b13026e6f3111300f060355040313086e616c616e736972301e170d3137303132333036353335335a170d3432303131373036353335335a305531123010060355040813096775616e677a686f7531123010060355040713096775616e677a686f75310b3009060355040a13026e6f310b3009060355040b13026e6f3111300f060355040313086e616c616e73697230820122300d06092a864886f70d01010105000382010f003082010a02820101009f5a5c87e7a5fa245632d99662f700b1f7b60a5879321570e8d7b0dfe923d1ca2d54820b21225eb5da71b149340a94be05df4b5e4eacdf49eef60532c7a5a9939bbc7e94965b698103a70e72acf50fa487ca6dfe3c94f2d8d97edcd31f4c7585a01ac8d9320aee3128d7287a3d9bd6b5307d954688036c8de682b4d2bd38d178c05bdd9d18fc7cc5c005782d899b08dd087045cbdc34c61d63fcf160c0ba45b2127f3cdf3ca7bf9a1c87d36f018baac6866513e57798a319aff9732b6678405f723cb45328b9e86576d642c35bc093a3586d0bf59e51eb1a55d2bb2928cd915036fd2c30f3f6be7bdbc5f310dbc12e7ad2f65c3bb2dce3a854c5bab22456288b0203010001a321301f301d0603551d0e04160414eea0bdfbaf989907fbf86128ca0efab3a5eced8e300d06092a864886f70d01010b050003820101008d06840614dd4b1867267dbe04fd53db03a5482546f1a54e84e3a3f860d04c20b74d43728dced7cc98776f8f914d30f2a4068196448417d44e1e0274124dc5a63fed97d1bd779c1751b4b3103d4122df9c2448afc489947ef1b2c7adecbada23713068db12fa22fa8af3296735f2f8dd0651f4afda0d7ba501584d47b1ea1d97f0f6bc0a4333adff695fe26483ac3d1df5fb61fc479067749238a7b5699a24e83b64ea6cfdf35526084ed95b6b4ba248b04b585a58475d70d6c0b1ca4f367bf97599d7e42ef389c74df6a2b305a3f096f7430b8297a35a7fa6d1df6516a84d11a9a7e8877328c07df943d1dec992c7424ee0c10675a997be3a03e13843e9b531";

    private static String readSignature(Context context) {
        try {
            // GET_SIGNATURES asks the package manager to fill in the signatures array that the
            // loop below reads.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            StringBuilder signatures = new StringBuilder();

            for (Signature signature : packageInfo.signatures) {
                // toCharsString gives each signature as lowercase hex text, two characters per
                // byte, with no separator between signatures.
                signatures.append(signature.toCharsString());
            }

            return signatures.toString();

        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only logged, and the method falls through to return an
            // empty string.
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The comparison is exact and case-sensitive: any changed signature, or the empty result from
     * a failed lookup, gives false.
     */
    public static boolean isSignatureValid(Context context) {
        //return authorized otherwise unauthorized
        return readSignature(context).equals(EXPECTED_SIGNATURE);
    }

}
