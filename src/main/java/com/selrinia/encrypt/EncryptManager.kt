package com.selrinia.encrypt

/**
 * Keys of the request scheme. Requests are signed with MD5(bodySign + JSON) and encrypted with
 * requestSign (a private key); responses are decrypted with responseSign (a public key). The
 * backend holds the other half of each pair.
 */
object EncryptManager {
    val bodySign: String = "aprilIdiom#9c41e7b2"

    val requestSign: String =
        "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKdyIdkt3GDT7Ms1/cvF4sa4wHgrONEHdwxYkLCsvzLs1a1rrN7SBPzaNEqbQS7FFPukg75w4sL1BdpXNgJ4XP/9Fe3iooNPRvgED1+socN2X921tNm7psUufvJFLKWM/A5DaNekTltnCOm8GQcecylE3HWRLrIFkbFR+cmQ5pOvAgMBAAECgYBLtOem6PxN7yON0VB5lHPvA1NKQciDgcuKknSA3OnpnXkS2q8jY3OL2yBvZvi2q7bL+9rw/NsZ6GyIBoxN25u4BusSSA/Awu7U6fQuQHgvwid32furEU4pnLFMYL0VIAD1R53i5AUyCMfDrBNPI5ADlzzC7KYN666WUT7W82d78QJBAP1VeX/mpIVbIFrN8WknRM65OpYL9r31uIWGX+2o8Mmrg5cBQErgRxB6Oxzgxo7g6V+VX3HwrfelumEgKAaSY0cCQQCpNUKjQQ0d9Bpr08Q41KoOquV/cUXsW8tqP43SsaTfvPmQ/5eKS3o1NdHmGWPCeXhK8glrFLJD++Vi+CCKVXBZAkEAtUrZ7EHuMtEH0nPW8116zEWaO47MQRz7s/J56+YeivQG86WdkPf3Yz9V1lC1R8KEwDZxW2TV2ofrXV5Zxno0OQJARvCBY5heO3Sfrx01Yu4l7chQN0HyIsnJWl4Sw4aerP65UsUVb3F9ZtmNin6SiHIMsL8Qm8gthLsSzI9idRyk4QJAIhuUtFFM7cHl40z5BGfOXXpH8pMmH09tbHEWL8qyF0imrVctQBCAxwmDH5rK2zKev6Uu9IFOKrMSkUbxDVpaAg=="

    val responseSign: String =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCdhx47ErtVb3JMlKLpTg73VTq9PaF0nL+FoiNxxtRlv4CqiYMwL8pT6UvLk55aXtGcyWiKs+gp+A2Gp+TgOBxC1AJRMaPe7C8oJ7xvp06rky0QXuniXw91fHTpC2hbEDmVEfSimjC0G/EMiGofCaPCfAXg+XcgZ/G3yUYHSVsSwIDAQAB"
}
