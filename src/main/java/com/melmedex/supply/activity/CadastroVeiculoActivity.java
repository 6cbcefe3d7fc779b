/*
 * A screen to register and edit a vehicle: brand from a fixed spinner list, a name, alcohol and
 * gasoline consumption values, and a fuel type radio choice. Pressing save runs validacadastro,
 * which parses the fields into member variables. A confirmation dialog then builds a
 * CadastroVeiculos from those members and the spinner's brand, saves it and opens DrawerActivity.
 * While started, a Firebase listener on CadastroVeiculo/<encoded e-mail> refills the form. onStart
 * attaches it and onStop removes it through the stored reference and listener.
 */
package com.melmedex.supply.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;
import com.melmedex.supply.model.CadastroVeiculos;

import java.util.ArrayList;

public class CadastroVeiculoActivity extends AppCompatActivity {

    /**
     * Kept in fields so that onStop removes exactly the listener that editarVeiculo added.
     */
    private DatabaseReference cadastroref;
    private ValueEventListener valueEventListenerCadastroVeiculo;

    private AlertDialog.Builder dialog;

    private EditText nomeVeiculo;
    private EditText comAlcool;
    private EditText comGasolina;
    private RadioGroup radioGroup;
    private RadioButton radioButtonSelecionado;
    /**
     * Hold the last values read by validacadastro. The "Sim" handler reads them instead of
     * re-reading the EditTexts.
     */
    private  Double comAlcoolD = 0.0;
    private Double comGasolinaD = 0.0;
    private String carNomeV = " ";
    private String textoComAlcool = " ";
    private String textoComGasolina = " ";

    /**
     * Written by the spinner's selection listener and read at save time. It stays empty until that
     * listener first fires.
     */
    private String marcaEscolhida = "";
    private CarAdapter mAdapter;
    /**
     * Filled by initList. Its order is the spinner's item order.
     */
    private ArrayList<CarItem> mcarList;
    private String usuarioAtual = "";

    //Recuperados do firebase para serem usados em editar veiculo

    private Double carGastoAlcoolR = 0.0;
    private Double carGastoGasolinaR = 0.0;

    private String carNomeR = " ";
    private String marcaR = " ";
    private String tipoCombustivelR = " ";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_veiculo);


        // Must run before the adapter is built further down, because the adapter is given
        // mcarList.
        initList();
        Spinner spinner = findViewById(R.id.spinner_car);
        radioGroup = findViewById(R.id.radioGroupID);
        nomeVeiculo = findViewById(R.id.nomeVeiculoId);
        comAlcool = findViewById(R.id.textoComAlcoold);
        comGasolina = findViewById(R.id.textoComGasolinaId);
        Button buttonCadastrar = findViewById(R.id.buttonCadastrarVeiculoId);





        // Se os campos forem validos salva o veiculo
        buttonCadastrar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    // Besides validating, validacadastro() assigns carNomeV, comAlcoolD and
                    // comGasolinaD, which the save under "Sim" uses.
                    if(!validacadastro()) {
                    }else {

                    // A new builder is made on each valid click, so every press shows a fresh
                    // dialog.
                    dialog = new AlertDialog.Builder(CadastroVeiculoActivity.this);
                    dialog.setTitle("Supply");
                    dialog.setMessage("Isso ai todos os campos estão preenchidos ?! Deseja salvar seu cadastro do  veiculo?");
                    // With cancel disabled, the dialog closes only through "Sim" or "Nao".
                    dialog.setCancelable(false);


                    //Perguntando positivamente e negativiamente do usuario se ele deseja salvar ou nao

                    dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                        try {
                            //    obtendo valores dos editText
                            CadastroVeiculos cadastroVeiculos = new CadastroVeiculos();
                            cadastroVeiculos.setCarGastoAlcool(comAlcoolD);
                            cadastroVeiculos.setCarGastoGasolina(comGasolinaD);
                            cadastroVeiculos.setCarNome(carNomeV);
                            cadastroVeiculos.setMarca(marcaEscolhida);




                            // getCheckedRadioButtonId() returns -1 when nothing is checked. In
                            // that case the fuel type is left unset on the saved object.
                            int i = radioGroup.getCheckedRadioButtonId();
                            if (i > 0) {
                                // Kept in a field. editarVeiculo later writes the stored fuel type
                                // into this button's text.
                                radioButtonSelecionado = findViewById(i);
                                cadastroVeiculos.setTipoCombustivel(radioButtonSelecionado.getText().toString());

                            }
                            // After saving, DrawerActivity is started, but this activity is not
                            // finished and stays on the back stack.
                            cadastroVeiculos.salvar();



                            Toast.makeText(CadastroVeiculoActivity.this, "Veiculo salvo com sucesso! ", Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(CadastroVeiculoActivity.this, DrawerActivity.class);
                            startActivity(intent);

                        } catch (Exception e) {
                            // Any exception while building or saving ends here, and its message is
                            // appended to "Erro".
                            Toast.makeText(CadastroVeiculoActivity.this, "Erro"+ e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                       }
                       });

                       dialog.setNegativeButton("Nao", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // "Nao" starts another instance of this same screen on top of the
                               // current one, which is not finished.
                               Intent intent = new Intent(CadastroVeiculoActivity.this, CadastroVeiculoActivity.class);
                               startActivity(intent);
                           }
                       });

                       AlertDialog alertDialog = dialog.create();
                       alertDialog.show();
                    }

                    }
                });




        // Adapter do spinner de marcas
        mAdapter = new CarAdapter(CadastroVeiculoActivity.this , mcarList);
        // Spinner positions match mcarList indices, so position 0 is "audi".
        spinner.setAdapter(mAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The brand stored is the CarItem's name string, such as "volkswagen", not its
                // drawable.
                CarItem clickItem = (CarItem) parent.getItemAtPosition(position);
                marcaEscolhida = clickItem.getCarName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




    }

        //FUNCAO VALIDAR OS CAMPOS
        public Boolean validacadastro() {
            // Alcohol is checked before gasoline. An empty field resets its value to 0.0 and
            // returns false, and so does text that is not a number, with its own toast.
            carNomeV = nomeVeiculo.getText().toString();
            // No trim is done here, but Double.parseDouble ignores surrounding whitespace. It
            // needs '.' as the decimal mark, so "12,5" throws and reaches the catch, while "12.5"
            // parses.
            textoComAlcool = comAlcool.getText().toString();
            textoComGasolina = comGasolina.getText().toString();


            try {
                if (textoComAlcool.equals("")) {
                    Toast.makeText(CadastroVeiculoActivity.this, "Voce precisa digitar o valor o Alcool", Toast.LENGTH_SHORT).show();
                    comAlcoolD = 0.0;
                    return false;
                } else {
                    // Alcohol is parsed before gasoline is checked for emptiness. With "abc" for
                    // alcohol and an empty gasoline field, the number-format toast shows, not the
                    // gasoline one.
                    comAlcoolD = Double.parseDouble(textoComAlcool);
                    if (textoComGasolina.equals("")) {
                        Toast.makeText(CadastroVeiculoActivity.this, "Voce precisa digitar o valor da Gasolina ", Toast.LENGTH_SHORT).show();
                        comGasolinaD = 0.0;
                        return false;
                    } else {
                        comGasolinaD = Double.parseDouble(textoComGasolina);
                        if (textoComAlcool.equals(" ") || textoComGasolina.equals(" ")) {
                            Toast.makeText(CadastroVeiculoActivity.this, "Voce precisa digitar um valor para o consumo do seu veiculo ", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            return true;
                        }

                    }
                }
            } catch (NumberFormatException e) {
                // Text that is not a number, such as a lone ".".
                Toast.makeText(CadastroVeiculoActivity.this, "Voce precisa digitar um valor para o consumo do seu veiculo ", Toast.LENGTH_SHORT).show();
                return false;
            }

        }


    /**
     * Reads CadastroVeiculo/<encoded e-mail> for the logged-in user, so getCurrentUser() must not
     * be null. Until onStop removes it, the listener fires on every later change at that path,
     * refilling the fields each time.
     */
    public void editarVeiculo(){


        // Same Base64Custom encoding of the e-mail that CadastroUsuarioActivity uses as the user
        // id, so both screens key data by the same string.
        String emailCodificado = Base64Custom.codificarBase64(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail());
        cadastroref = ConfiguracaoFirebase.getDataBase().child("CadastroVeiculo").child(emailCodificado);

        // addValueEventListener fires once with the current data and again on each change, until
        // removed in onStop.
        valueEventListenerCadastroVeiculo = cadastroref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                //Recuperando os valores do firebase com a classe CadastroVeiculos e passando esses valores para os campos
                CadastroVeiculos cadastroVeiculos = dataSnapshot.getValue(CadastroVeiculos.class);
                // If the path holds no data, getValue returns null and the first getter throws.
                // The catch then leaves the form as typed. A null consumption value stops filling
                // at that point too, since later steps are skipped.
                try {
                    tipoCombustivelR = cadastroVeiculos.getTipoCombustivel();
                    // This field is set only after a "Sim" press, so on a fresh screen it is null
                    // and the fuel type is not shown.
                    if (radioButtonSelecionado != null) {
                        radioButtonSelecionado.setText(tipoCombustivelR);
                    }
                    carGastoGasolinaR = cadastroVeiculos.getCarGastoGasolina();
                    // Double.toString gives text such as "12.5", which validacadastro can parse
                    // back on the next save.
                    comGasolina.setText(carGastoGasolinaR.toString());
                    carGastoAlcoolR = cadastroVeiculos.getCarGastoAlcool();
                    comAlcool.setText(carGastoAlcoolR.toString());
                    marcaR = cadastroVeiculos.getMarca();
                    carNomeR = cadastroVeiculos.getCarNome();
                    nomeVeiculo.setText(carNomeR);


                }catch (Exception e){
                    e.printStackTrace();
                }



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    // fim das funcoes personalizadas

    //Toolbar Opcoes

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // menu_main is a shared menu resource. This screen makes only the back item visible.
        menu.findItem(R.id.action_voltar).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_voltar){

            // Goes to DrawerActivity without finishing this screen.
            Intent intent = new Intent(CadastroVeiculoActivity.this, DrawerActivity.class);
            startActivity(intent);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }


    private void initList(){
        mcarList = new ArrayList<>();

        // Each entry pairs the brand name that is saved with its logo drawable. "volkswagen" uses
        // R.drawable.vw.
        mcarList.add(new CarItem("audi", R.drawable.audi));
        mcarList.add(new CarItem("bmw", R.drawable.bmw));
        mcarList.add(new CarItem("cadillac", R.drawable.cadillac));
        mcarList.add(new CarItem("chevrolet", R.drawable.chevrolet));
        mcarList.add(new CarItem("citroen", R.drawable.citroen));
        mcarList.add(new CarItem("fiat", R.drawable.fiat));
        mcarList.add(new CarItem("ford", R.drawable.ford));
        mcarList.add(new CarItem("hyundai", R.drawable.hyundai));
        mcarList.add(new CarItem("lamborghini", R.drawable.lamborghini));
        mcarList.add(new CarItem("maserati", R.drawable.maserati));
        mcarList.add(new CarItem("mercedes", R.drawable.mercedes));
        mcarList.add(new CarItem("mitsubishi", R.drawable.mitsubishi));
        mcarList.add(new CarItem("nissan", R.drawable.nissan));
        mcarList.add(new CarItem("peugeot", R.drawable.peugeot));
        mcarList.add(new CarItem("porsche", R.drawable.porsche));
        mcarList.add(new CarItem("renault", R.drawable.renault));
        mcarList.add(new CarItem("rolls", R.drawable.rolls));
        mcarList.add(new CarItem("saab", R.drawable.saab));
        mcarList.add(new CarItem("subaru", R.drawable.subaru));
        mcarList.add(new CarItem("toyota", R.drawable.toyota));
        mcarList.add(new CarItem("volvo", R.drawable.volvo));
        mcarList.add(new CarItem("volkswagen", R.drawable.vw));
        mcarList.add(new CarItem("dafra", R.drawable.dafra));
        mcarList.add(new CarItem("harleydavidson", R.drawable.harleydavidson));
        mcarList.add(new CarItem("honda", R.drawable.honda));
        mcarList.add(new CarItem("kawasaki", R.drawable.kawasaki));
        mcarList.add(new CarItem("polaris", R.drawable.polaris));
        mcarList.add(new CarItem("regalraptor", R.drawable.regalraptor));
        mcarList.add(new CarItem("shineray", R.drawable.shineray));
        mcarList.add(new CarItem("sundown", R.drawable.sundown));
        mcarList.add(new CarItem("suzuki", R.drawable.suzuki));
        mcarList.add(new CarItem("traxx", R.drawable.traxx));
        mcarList.add(new CarItem("yamaha", R.drawable.yamaha));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible. Paired with the removal in onStop, this keeps
        // one listener attached while started.
        editarVeiculo();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the listener that onStart added, so a stopped screen keeps none.
        cadastroref.removeEventListener(valueEventListenerCadastroVeiculo);
    }
}
