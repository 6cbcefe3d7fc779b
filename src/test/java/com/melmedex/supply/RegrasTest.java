/*
 * Checks the app's calculation rules and screen branches using the base class's user-driving
 * helpers. Model methods (fuel choice, odometer estimate, next oil change, month key, user key)
 * are called directly. The refuelling, sign-up and rating-prompt tests instead go through real
 * screens, then read back the store, the latest toast or the latest dialog. The test that writes
 * to the store signs up a fresh account first, so its paths never meet another test's data.
 */
package com.melmedex.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.firebase.database.DataSnapshot;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.Helper.DateCustom;
import com.melmedex.supply.activity.AbastecimentoRecActivity;
import com.melmedex.supply.activity.Avaliacao;
import com.melmedex.supply.activity.CadastroUsuarioActivity;
import com.melmedex.supply.activity.DrawerActivity;
import com.melmedex.supply.activity.TrocaOleo;
import com.melmedex.supply.model.Abastecimento;
import com.melmedex.supply.model.CadastroVeiculos;
import com.melmedex.supply.model.Movimentacao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules and branches that the jobs rest on. */
public class RegrasTest extends SupplyTest {

    @Test
    public void fuelRecommendationAndOdometerEstimate() {
        Abastecimento abastecimento = new Abastecimento();
        // The ratio is the second price over the first: alcohol at 70% of gasoline still picks alcohol.
        assertEquals("Alcool", abastecimento.calculaAlcoolOuGasolina(5.0, 3.5));
        // 3.55 / 5.0 is 0.71, just past the 70% line, so gasoline wins.
        assertEquals("Gasolina", abastecimento.calculaAlcoolOuGasolina(5.0, 3.55));
        // A negative price yields the prompt to enter both prices instead of a fuel name.
        assertEquals("Sem Valor(Coloque Alcool/Gasolina", abastecimento.calculaAlcoolOuGasolina(5.0, -1.0));
        assertEquals(1011, abastecimento.calculaKmPainel(1000, 10.0, 13.0));
    }

    @Test
    public void litresAndRangesForAlcoholAndFlex() {
        // Brand index 0 and radioAlcoolId make an alcohol car doing 8 km/L on alcohol and 12 km/L
        // on gasoline.
        DrawerActivity home = cadastrarVeiculo(entrarComNovaConta("Nina"), 0, "Gol", "8", "12", R.id.radioAlcoolId);
        abastecer(home, "5.00", "4.00", "100", "1000");
        // The vehicle is read back from the store, switched to Flex and saved again. idle() lets
        // the write's posted listeners run before the second refuelling reads the vehicle.
        CadastroVeiculos veiculo = ler("CadastroVeiculo/" + chave()).getValue(CadastroVeiculos.class);
        veiculo.setTipoCombustivel("Flex");
        veiculo.salvar();
        idle();
        abastecer(home, "5.00", "4.00", "90", "2000");

        List<Movimentacao> movs = new ArrayList<>();
        // Children come back in key order, and the assertions below rely on that order matching
        // the order of the two refuellings.
        for (DataSnapshot filho : ler("Movimentacao/" + chave() + "/" + mesAtual()).getChildren()) {
            movs.add(filho.getValue(Movimentacao.class));
        }
        assertEquals(2, movs.size());
        // Alcohol: 100 / 4.00 = 25 L at 8 km/L, and 4 km/L more on the road.
        assertEquals(25.0, movs.get(0).getLitros(), 1e-9);
        assertEquals(200.0, movs.get(0).getTotCidade(), 1e-9);
        assertEquals(300.0, movs.get(0).getTotEstrada(), 1e-9);
        // Each expected panel reading equals the odometer plus the mean of the two ranges: 1000 +
        // (200 + 300) / 2 = 1250 here, and 2000 + (200 + 280) / 2 = 2240 below.
        assertEquals(1250, movs.get(0).getPainel());
        // 4.00 / 5.00 is 0.8, above 0.7, so gasoline is the stored recommendation even for an
        // alcohol car.
        assertEquals("Gasolina", movs.get(0).getumOuOutro());
        // Flex: the mean price 4.50 and the mean consumption 10 km/L.
        assertEquals(20.0, movs.get(1).getLitros(), 1e-9);
        assertEquals(200.0, movs.get(1).getTotCidade(), 1e-9);
        // 90 / 4.50 = 20 L, so 20 × 10 = 200 km in town and 20 × 14 = 280 km on the road.
        assertEquals(280.0, movs.get(1).getTotEstrada(), 1e-9);
        assertEquals(2240, movs.get(1).getPainel());
    }

    @Test
    public void nextOilChangeForCarAndMotorcycle() {
        Movimentacao mov = new Movimentacao();
        mov.setPainel(20000);
        // With no vehicle type set the next change is 0; a car adds 10000 km to the panel reading
        // and a motorcycle adds 5000 km.
        assertEquals(0, mov.getPainelTotal());
        mov.setumOuOutro("Carro");
        assertEquals(30000, mov.getPainelTotal());
        mov.setumOuOutro("Moto");
        assertEquals(25000, mov.getPainelTotal());
    }

    @Test
    public void monthKeyIsTheSameFromEveryScreen() {
        // The key is month then year, as MMyyyy: the day is dropped and the month keeps two
        // digits.
        assertEquals("032026", DateCustom.mesAnoDataEscolhida("5/03/2026"));
        String mes = DateCustom.mesAnoDataEscolhida(DateCustom.dataAtual());
        assertEquals(new SimpleDateFormat("MMyyyy").format(new Date()), mes);
        // The activity is built without setup(), so dataAtual() runs before onCreate. Both screens
        // must give the same month key as DateCustom so that their records land under one month
        // node.
        AbastecimentoRecActivity abastecimento = Robolectric.buildActivity(AbastecimentoRecActivity.class).get();
        assertEquals(mes, DateCustom.mesAnoDataEscolhida(abastecimento.dataAtual()));
        assertEquals(mes, DateCustom.mesAnoDataEscolhida(Robolectric.buildActivity(TrocaOleo.class).get().dataAtual()));
    }

    @Test
    public void userKeyHasNoLineBreaksAndDecodesBack() {
        // The address is long enough that a line-wrapping Base64 encoder would break its output,
        // and the key becomes a store path segment through chave().
        String email = "uma.motorista.com.um.nome.bem.comprido.que.passa.de.uma.linha@supply.com.br";
        String chave = Base64Custom.codificarBase64(email);
        assertFalse(chave.contains("\n") || chave.contains("\r"));
        assertEquals(email, Base64Custom.decodificarBase64(chave));
    }

    @Test
    public void signUpErrorMessages() {
        CadastroUsuarioActivity tela = abrir(CadastroUsuarioActivity.class, null);
        // This e-mail is valid but the password has only five characters, below the six-character
        // minimum the auth store enforces.
        cadastrar(tela, "Rui", "rui@supply.com", "12345");
        assertEquals("Digite uma senha mais forte", toast());
        // The e-mail format is checked before the password, and this address has no '@'.
        cadastrar(tela, "Rui", "rui.supply.com", "segredo1");
        assertEquals("Por favor, Digite um e-mail válido", toast());
        cadastrar(tela, "Rui", "rui@supply.com", "segredo1");
        assertEquals("Sucesso ao cadastrar usuario", toast());
        // A fresh screen with the same address hits the duplicate check whatever the password,
        // since accounts persist for the whole process.
        cadastrar(abrir(CadastroUsuarioActivity.class, null), "Rui", "rui@supply.com", "segredo2");
        assertEquals("Por favor, essa conta já foi cadastrada", toast());
    }

    @Test
    public void ratingPromptWaitsForLaunchesAndDaysUntilTurnedOff() {
        // Opening the screen here already counts as one launch, so the ten below make eleven
        // within three days, and the prompt still waits for the time gap.
        SharedPreferences prefs = abrir(Avaliacao.class, null).getSharedPreferences("Supply", 0);
        assertFalse("11 launches within 3 days", lancar(10));
        atrasarTresDias(prefs);
        // With LAST_PROMPT more than three days back and over ten launches counted, one more
        // launch shows the dialog.
        assertTrue(lancar(1));
        // The neutral button postpones: DISABLED stays false and the launch count starts over, as
        // the next block checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(prefs.getBoolean("DISABLED", false));

        atrasarTresDias(prefs);
        assertFalse("\"Depois\" waits for 10 more launches", lancar(10));
        assertTrue(lancar(1));
        // The negative button turns the prompt off, so even after the time gap and eleven launches
        // nothing is shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        atrasarTresDias(prefs);
        assertFalse("\"jamais\" stops the prompt", lancar(11));
    }

    /**
     * Moves the last-prompt time three days and one second into the past; the extra second keeps
     * it clearly past the mark. commit() writes at once, so the next launch reads the new value.
     */
    private static void atrasarTresDias(SharedPreferences prefs) {
        long agora = System.currentTimeMillis();
        prefs.edit().putLong("LAST_PROMPT", agora - 3L * 24 * 60 * 60 * 1000 - 1000).commit();
    }

    /** Launches the rating screen n times: whether a new prompt was shown. */
    private static boolean lancar(int vezes) {
        AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < vezes; i++) {
            abrir(Avaliacao.class, null);
        }
        AlertDialog depois = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing identities ignores a dialog left over from earlier launches. When no dialog
        // was ever shown, both values are null and the check stops before isShowing().
        return depois != antes && depois.isShowing();
    }
}
