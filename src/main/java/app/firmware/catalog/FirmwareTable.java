/*
 * Holds the firmware images expected for each device model and generation, built from file names
 * through FirmwareFile when the class loads. Every name here must pass fromFileName, or class
 * initialisation fails. buildFirmwareMap hands out a fresh map with cloned arrays, so callers
 * cannot alter these shared constants.
 */
package app.firmware.catalog;

import app.firmware.model.FirmwareImage;
import sdk.device.info.DeviceModel;
import sdk.device.info.Generation;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings( "SpellCheckingInspection" )
final
class FirmwareTable
{


    /**
     * The two shared gen-1 .bic images appear in SMART_RELAY_GEN1 and in both X1R_EVO lists.
     */
    private static final FirmwareImage BIC_GEN1_A = FirmwareFile.fromFileName( "MH13C505.bic" );

    private static final FirmwareImage BIC_GEN1_B = FirmwareFile.fromFileName( "MH13D503.bic" );

    /**
     * The two shared .zip images are appended to every gen-2 list.
     */
    private static final FirmwareImage ZIP_GEN2_A = FirmwareFile.fromFileName( "MH14K040.zip" );

    private static final FirmwareImage ZIP_GEN2_B = FirmwareFile.fromFileName( "MH14J030.zip" );


    private static final FirmwareImage[] ARIES_GEN1 = { FirmwareFile.fromFileName( "MH0Z5300.bic" ) };

    private static final FirmwareImage[] ARIES_GEN2 = { FirmwareFile.fromFileName( "MH15G061.ifb" ), FirmwareFile.fromFileName( "MH151350.ifb" ), ZIP_GEN2_A, ZIP_GEN2_B };


    private static final FirmwareImage[] LIBRA_GEN1 = { FirmwareFile.fromFileName( "MH0Z4300.bic" ) };

    private static final FirmwareImage[] LIBRA_GEN2 = { FirmwareFile.fromFileName( "MH15F061.ifb" ), FirmwareFile.fromFileName( "MH14U350.ifb" ), ZIP_GEN2_A, ZIP_GEN2_B };


    private static final FirmwareImage[] LOCKER_GEN1 = { FirmwareFile.fromFileName( "MH128300.bic" ) };

    /**
     * This is the same array object as ARIES_GEN2; the clone in buildFirmwareMap keeps that
     * sharing from leaking to callers.
     */
    private static final FirmwareImage[] LOCKER_GEN2 = ARIES_GEN2; // Locker FW is the same as Aries FW


    private static final FirmwareImage[] SMART_RELAY_GEN1 = { FirmwareFile.fromFileName( "MH129300.ifb" ), FirmwareFile.fromFileName( "MH12H120.ifb" ), BIC_GEN1_A, BIC_GEN1_B };

    private static final FirmwareImage[] SMART_RELAY_GEN2 = { FirmwareFile.fromFileName( "MH15L061.ifb" ), FirmwareFile.fromFileName( "MH15N350.ifb" ), ZIP_GEN2_A, ZIP_GEN2_B };


    private static final FirmwareImage[] STYLOS_GEN1 = { FirmwareFile.fromFileName( "MH10L300.bic" ) };

    private static final FirmwareImage[] STYLOS_GEN2 = { FirmwareFile.fromFileName( "MH15J061.ifb" ), FirmwareFile.fromFileName( "MH14X350.ifb" ), ZIP_GEN2_A, ZIP_GEN2_B };


    private static final FirmwareImage[] X1R_EVO_GEN1 = { FirmwareFile.fromFileName( "MH0YX300.bic" ), BIC_GEN1_A, BIC_GEN1_B };

    /**
     * Besides its own gen-2 images, this list also carries the two gen-1 .bic images.
     */
    private static final FirmwareImage[] X1R_EVO_GEN2 = { FirmwareFile.fromFileName( "MH15K061.ifb" ), FirmwareFile.fromFileName( "MH154350.ifb" ), ZIP_GEN2_A, ZIP_GEN2_B, BIC_GEN1_A, BIC_GEN1_B };



    /**
     * Returns GEN_1 and GEN_2 entries for each handled model, and an empty map for any other
     * model. For example, LOCKER gives GEN_1 with MH128300.bic and GEN_2 with a copy of the Aries
     * gen-2 list.
     */
    static Map<Generation, FirmwareImage[]> buildFirmwareMap( final DeviceModel m )
    {
        if( m == null )
            throw new IllegalArgumentException( "'null' argument" );

        final Map<Generation, FirmwareImage[]> firmwares = new HashMap<>();

        switch( m )
        {
            case ARIES:
                firmwares.put( Generation.GEN_1, ARIES_GEN1.clone() );
                firmwares.put( Generation.GEN_2, ARIES_GEN2.clone() );
                break;

            case LIBRA:
                firmwares.put( Generation.GEN_1, LIBRA_GEN1.clone() );
                firmwares.put( Generation.GEN_2, LIBRA_GEN2.clone() );
                break;

            case LOCKER:
                firmwares.put( Generation.GEN_1, LOCKER_GEN1.clone() );
                firmwares.put( Generation.GEN_2, LOCKER_GEN2.clone() );
                break;

            case SMART_RELAY:
                firmwares.put( Generation.GEN_1, SMART_RELAY_GEN1.clone() );
                firmwares.put( Generation.GEN_2, SMART_RELAY_GEN2.clone() );
                break;

            // Both Stylos variants share the same gen-1 and gen-2 lists.
            case STYLOS_KD:
            case STYLOS_LED:
                firmwares.put( Generation.GEN_1, STYLOS_GEN1.clone() );
                firmwares.put( Generation.GEN_2, STYLOS_GEN2.clone() );
                break;

            case X1R_EVO:
                firmwares.put( Generation.GEN_1, X1R_EVO_GEN1.clone() );
                firmwares.put( Generation.GEN_2, X1R_EVO_GEN2.clone() );
                break;
        }

        return firmwares;
    }



}
